/*
 * Appends a width query parameter to image addresses; the three public methods all hand their
 * arguments straight to withWidth.
 */
package com.bs.cloud.util;

/**
 * 按显示宽度向图片服务要合适尺寸的图片（在地址后加 width 参数）；地址为空时返回 null
 */
public class ImageSizeUtil {

    private static String withWidth(String url, int width) {
        if (url == null) {
            return null;
        }
        if (width <= 0) {
            return url;
        }
        // The separator depends on an existing query: "a.jpg" with 200 becomes "a.jpg?width=200",
        // and "a.jpg?v=1" becomes "a.jpg?v=1&width=200".
        return url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }

    /**
     * 头像等小图
     */
    public static String getHeaderUrl(String url, int width) {
        return withWidth(url, width);
    }

    /**
     * 轮播图，宽度为屏幕宽
     */
    public static String getBannerUrl(String url, int width) {
        return withWidth(url, width);
    }

    /**
     * 反馈图片
     */
    public static String getFeedbackUrl(String url, int width) {
        return withWidth(url, width);
    }
}
