/*
 * Wraps one row of a multi-type list of unpaid fees, where itemType tells the adapter which of
 * three levels the row holds: a visit, a fee record or a fee detail. Each constructor fills only
 * the reference matching its parameter and leaves the other two null. Callers must therefore read
 * the reference that matches getItemType.
 */
package com.bs.cloud.model.clinicpay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UnpayedNewItemVo implements MultiItemEntity {
    /**
     * Row types returned by getItemType; the constructors do not check that the type passed in
     * matches the object passed in.
     */
    public static final int ITEM_TYPE_DATE = 1;
    public static final int ITEM_TYPE_TOTAL = 2;
    public static final int ITEM_TYPE_DETAILS = 3;

    public UnpayedNewVo newVo;
    public UnpayedNewTwoVo newTwoVo;
    public UnpayedNewThreeVo newThreeVo;
    public int itemType;

    public UnpayedNewItemVo(int itemType, UnpayedNewVo newVo) {
        this.itemType = itemType;
        this.newVo = newVo;
    }

    public UnpayedNewItemVo(int itemType, UnpayedNewTwoVo newTwoVo) {
        this.itemType = itemType;
        this.newTwoVo = newTwoVo;
    }

    public UnpayedNewItemVo(int itemType, UnpayedNewThreeVo newThreeVo) {
        this.itemType = itemType;
        this.newThreeVo = newThreeVo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public UnpayedNewVo getNewVo() {
        return newVo;
    }

    public void setNewVo(UnpayedNewVo newVo) {
        this.newVo = newVo;
    }

    public UnpayedNewTwoVo getNewTwoVo() {
        return newTwoVo;
    }

    public void setNewTwoVo(UnpayedNewTwoVo newTwoVo) {
        this.newTwoVo = newTwoVo;
    }

    public UnpayedNewThreeVo getNewThreeVo() {
        return newThreeVo;
    }

    public void setNewThreeVo(UnpayedNewThreeVo newThreeVo) {
        this.newThreeVo = newThreeVo;
    }
}
