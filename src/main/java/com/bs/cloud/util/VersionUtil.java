/*
 * Reports whether new content is available; the answer is always false.
 */
package com.bs.cloud.util;

public class VersionUtil
{

    public static boolean isNewContent()
    {
        return false;
    }
}
