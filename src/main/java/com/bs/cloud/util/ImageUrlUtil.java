/*
 * Builds image addresses by putting a host in front of a file identifier, and passes full
 * addresses through.
 */
package com.bs.cloud.util;

import android.text.TextUtils;

/**
 * 图片地址：图片服务地址加文件标识；标识为空时返回 null（调用方据此隐藏图片）
 */
public class ImageUrlUtil {

    public static String getUrl(String host, String fileId) {
        // The literal text "null" also counts as missing.
        if (TextUtils.isEmpty(fileId) || "null".equals(fileId)) {
            return null;
        }
        if (fileId.startsWith("http://") || fileId.startsWith("https://")) {
            return fileId;
        }
        // A null host is treated as empty: "12" with host "h/" gives "h/12", and with a null host
        // gives "12".
        return (host == null ? "" : host) + fileId;
    }

    public static String getUrl(String host, int fileId) {
        if (fileId <= 0) {
            return null;
        }
        return getUrl(host, String.valueOf(fileId));
    }
}
