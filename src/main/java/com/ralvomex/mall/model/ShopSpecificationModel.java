/*
 * Holds one specification with its prices kept as strings. The getters prefix a yuan sign to what
 * BaseModel.getPrice returns. Ordering compares the raw price strings as numbers.
 */
package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.io.Serializable;

/**
 * One specification of a goods item (e.g. a size): its own goodsId, price, market price and
 * storage. Specifications order by price.
 */
public class ShopSpecificationModel extends BaseModel implements Serializable, Comparable<ShopSpecificationModel> {
    public long goodsId;
    public String goodsSpecName;
    public String goodsPrice;
    public String goodsMarketprice;
    public long goodsStorage;

    public long getGoodsStorage() {
        return goodsStorage;
    }

    public void setGoodsStorage(long goodsStorage) {
        this.goodsStorage = goodsStorage;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public String getGoodsPrice() {
        // The sign is added to whatever getPrice returns for the raw string, with no check of its
        // own.
        return "￥" + getPrice(goodsPrice);
    }

    public String getGoodsMarketprice() {
        return "￥" + getPrice(goodsMarketprice);
    }

    @Override
    public int compareTo(ShopSpecificationModel other) {
        // A price that does not parse, null included, counts as 0: "12.5" against "abc" compares
        // 12.5 with 0, so "abc" orders first.
        return Double.compare(value(goodsPrice), value(other.goodsPrice));
    }

    private static double value(String price) {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            return 0;
        }
    }
}
