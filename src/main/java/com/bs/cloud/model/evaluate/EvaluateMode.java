/*
 * Constants only: FIRST_EVAL and PLUS_EVAL hold the same "0" and "1" values that EvaluateDoctorVo
 * compares its flags against as literals, while the three-digit codes label business types and
 * evaluation object types.
 */
package com.bs.cloud.model.evaluate;

/***
 *
 * 评价
 */
 public class EvaluateMode {

    public static final String FIRST_EVAL = "0";
    public static final String PLUS_EVAL = "1";

    /*** 预约挂号**/
    public static final String APPOINT = "001";
    /**   医院**/
    public static final String HOSPITAL = "003";


    /**对公卫服务**/
    public static final String OBJ_ORGS = "011";
    public static final String OBJ_ORG = "021";
    public static final String OBJ_ORG_DEPT = "022";
    public static final String OBJ_BASE_DEPT = "023";
    public static final String OBJ_DOC = "031";
    public static final String OBJ_PATIENT = "041";
    public static final String OBJ_DISEASE = "051";
    public static final String OBJ_MEDICAL = "121";
    
}
