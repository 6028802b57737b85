/*
 * Gives the app a lasting random identifier. id caches it in a static field; on first use the
 * identifier is written as a new UUID to a file in the app's private files folder, and after that
 * it is read back on each cold start. The method is synchronized, so two threads in this process
 * can't both create the file.
 */
package com.dallavan.baselib.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 安装标识: a random id made on first use and kept in the app's files, so it stays the same
 * until the app is reinstalled.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    private Installation() {
    }

    public static synchronized String id(Context context) {
        if (sID == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The id is always read back from the file rather than taken from what was just
                // written, so the cached value is the same as the one stored.
                if (!file.exists()) {
                    writeFile(file);
                }
                sID = readFile(file);
            } catch (IOException e) {
                // I/O failures are rethrown unchecked, so callers get either an id or an
                // exception, never null.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            // The whole file is the id: the 36-character UUID string that writeFile stores.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            f.close();
        }
    }

    private static void writeFile(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
