/*
 * Plain record of one goods picture; getGoodsImage returns the stored image string unchanged.
 */
package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * One picture of a goods item.
 */
public class MediaModel implements Serializable {
    public long id;
    public String goodsImage;

    public String getGoodsImage() {
        return goodsImage;
    }
}
