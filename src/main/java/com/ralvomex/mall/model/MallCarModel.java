/*
 * Cart line item on top of ShopModel. Both equality and hashing use only cartId, so two entries
 * with the same cartId count as one in sets and maps, whatever their other fields hold.
 */
package com.ralvomex.mall.model;

public class MallCarModel extends ShopModel {
    public long cartId;//购物车id
    public boolean selected=true;
    public int goodsStatus;
    public int cartSource;
    public String companyName;
    public long buyerUid;
    public long companyId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MallCarModel that = (MallCarModel) o;

        return cartId == that.cartId;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of cartId to fit the long into an int hash.
        return (int) (cartId ^ (cartId >>> 32));
    }
}
