/*
 * Prepares article HTML for mobile display by inserting a head with a device-width viewport and a
 * style that keeps images within the screen width.
 */
package com.selsalor.archer.healthinformation.utils;

/**
 * 给文章 HTML 加上移动端显示设置：视口按屏宽，图片不超过屏宽
 */
public class LSeaHtmlFormatUtils {

    private static final String HEAD = "<head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/>"
            + "<style>img{max-width:100% !important;height:auto !important;}"
            + "body{word-wrap:break-word;}</style>"
            + "</head>";

    public static String getNewContent(String htmlText) {
        String html = htmlText == null ? "" : htmlText;
        // Only an exact lowercase "<html>" prefix is recognised, and the head goes right after it.
        // Anything else, including null treated as empty, is wrapped in a full html and body
        // shell.
        if (html.startsWith("<html>")) {
            return "<html>" + HEAD + html.substring("<html>".length());
        }
        return "<html>" + HEAD + "<body>" + html + "</body></html>";
    }
}
