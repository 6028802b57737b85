/*
 * Wraps a medicine name passed in at construction; the field stays public and can be changed
 * later.
 */
package com.bs.cloud.model.healthtools;

import com.bs.cloud.model.BaseVo;

public class MedicalNameEvent extends BaseVo {

    public String medicineName;

    public MedicalNameEvent(String medicineName){
        this.medicineName = medicineName;
    }

}
