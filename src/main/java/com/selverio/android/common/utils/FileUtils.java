/*
 * Takes the file name from a path or url: the query is cut off first, then everything up to the
 * last slash. For example, "a/b/c.jpg?x=1" gives "c.jpg"; a text without a slash comes back whole,
 * and one ending in a slash gives "".
 */
package com.selverio.android.common.utils;

/**
 * File name helpers.
 */
public class FileUtils {

    /** The last path segment of a path or url, without its query. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }
}
