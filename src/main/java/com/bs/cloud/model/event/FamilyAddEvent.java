/*
 * Carries one FamilyVo; the only constructor requires it, and setFamilyVo can later replace it
 * with another value or null.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.my.family.FamilyVo;

/**
 * 家庭成员添加
 */
public class FamilyAddEvent {
    private FamilyVo familyVo;

    public FamilyAddEvent(FamilyVo familyVo) {
        this.familyVo = familyVo;
    }

    public FamilyVo getFamilyVo() {
        return familyVo;
    }

    public void setFamilyVo(FamilyVo familyVo) {
        this.familyVo = familyVo;
    }
}
