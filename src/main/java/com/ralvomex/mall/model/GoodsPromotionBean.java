/*
 * Promotion goods entry whose identity is the Long goods common id inherited from ShopModel.
 */
package com.ralvomex.mall.model;

public class GoodsPromotionBean extends ShopModel {
    public int goodsStatus;
    public boolean selected=true;
    public String openName;
    public String openUid;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GoodsPromotionBean that = (GoodsPromotionBean) o;
        // With a null id, equals is false even against another entry whose id is also null, unless
        // both are the same object. In that case hashCode falls back to the identity-based
        // super.hashCode.
        if(getGoodsCommonid()==null)return false;
        return getGoodsCommonid().equals(that.getGoodsCommonid());
    }

    @Override
    public int hashCode() {
        if(getGoodsCommonid()==null)return super.hashCode();
        // Unboxes the id and XORs its two 32-bit halves into the hash.
        return (int) (getGoodsCommonid() ^ (getGoodsCommonid() >>> 32));
    }
}
