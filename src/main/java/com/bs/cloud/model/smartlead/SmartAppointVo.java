/*
 * Carries session, symptom and disease names for a smart appointment, with a default
 * businessSource.
 */
package com.bs.cloud.model.smartlead;

import com.bs.cloud.model.BaseVo;

public class SmartAppointVo extends BaseVo {
    public String sessionId;
    public String symptomName;
    public String diseaseName;
    /**
     * Field initializers run before either constructor body, so both keep this default.
     */
    public String businessSource = "01";

    public SmartAppointVo() {
    }

    public SmartAppointVo(String sessionId, String symptomName, String diseaseName) {
        this.sessionId = sessionId;
        this.symptomName = symptomName;
        this.diseaseName = diseaseName;
    }

}
