/*
 * Gives each data-binding variable name a fixed int id, 0 through 9, with _all at 0, so bindings
 * can refer to variables by number.
 */
package com.bs.cloud;

/**
 * data binding文件
 */
public class BR {
    public static final int _all = 0;
    public static final int eva = 1;
    public static final int shop = 2;
    public static final int click = 3;
    public static final int goodsVat = 4;
    public static final int bean = 5;
    public static final int url = 6;
    public static final int order = 7;
    public static final int X = 8;
    public static final int lec = 9;
}
