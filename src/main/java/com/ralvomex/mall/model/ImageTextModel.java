/*
 * Plain record of a picture-and-text page; note carries the text body as one string.
 */
package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * A banner's picture-and-text page: its title and its HTML text.
 */
public class ImageTextModel implements Serializable {
    public String id;
    public String title;
    public String note;
}
