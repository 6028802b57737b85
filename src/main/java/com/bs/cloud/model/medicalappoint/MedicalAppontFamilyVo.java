/*
 * Holds family members split into a signed list and an unsigned list; neither is initialised here,
 * so both start null.
 */
package com.bs.cloud.model.medicalappoint;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;

import java.util.List;

public class MedicalAppontFamilyVo extends BaseVo {

    public List<FamilyMemberVo> familyListSigned;
    public List<FamilyMemberVo> familyListUnSign;

}
