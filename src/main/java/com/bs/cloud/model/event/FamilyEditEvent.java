/*
 * Carries one FamilyVo for an edit; the only constructor requires it, and setFamilyVo can later
 * replace it with another value or null.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.my.family.FamilyVo;

/**
 * 家庭成员编辑
 */
public class FamilyEditEvent {
    private FamilyVo familyVo;

    public FamilyEditEvent(FamilyVo familyVo) {
        this.familyVo = familyVo;
    }

    public FamilyVo getFamilyVo() {
        return familyVo;
    }

    public void setFamilyVo(FamilyVo familyVo) {
        this.familyVo = familyVo;
    }
}
