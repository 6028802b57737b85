/*
 * Integer ids of data-binding variables and properties; binding classes match setVariable and
 * notifyPropertyChanged ids against these constants.
 */
package com.ralvomex.mall;

public class BR {
  public static final int _all = 0;

  public static final int X = 8;

  public static final int bean = 5;

  public static final int click = 3;

  public static final int eva = 1;

  public static final int goodsVat = 4;

  public static final int lec = 9;

  public static final int order = 7;

  public static final int shop = 2;

  public static final int url = 6;
}
