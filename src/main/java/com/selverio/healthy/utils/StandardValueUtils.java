/*
 * Holds the app's health thresholds and a few related settings, and grades readings against them.
 * Each threshold is kept as text through SPUtils. Each getStandard getter parses its value and
 * falls back to a built-in default if the stored text does not parse. The status methods read
 * those bounds on every call and return "high", "low" or "normal". Each has a String overload that
 * parses the reading and answers "normal" when it can't. The setters only write text, so a bad
 * value shows up later as a default, not as an error at save time.
 */
package com.selverio.healthy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selverio.android.common.utils.DateFormatUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class StandardValueUtils {

    /**
     * Blanks every min/max threshold, the step target, height and today's step count, then asks
     * SPUtils to drop stored step dates. If the blank text does not parse, each getter returns its
     * default. Baby heart bounds, expected date, sugar type, device types and the function flag
     * are not touched here.
     */
    public static void clearAllStandardValue(Context context){

        SPUtils.setStandardValue(context, "jkjc_diastolic_upper", "");
        SPUtils.setStandardValue(context, "jkjc_diastolic_lower", "");
        SPUtils.setStandardValue(context, "jkjc_systolic_upper", "");
        SPUtils.setStandardValue(context, "jkjc_systolic_lower", "");
        SPUtils.setStandardValue(context, "jkjc_rate_upper", "");
        SPUtils.setStandardValue(context, "jkjc_rate_lower", "");
        SPUtils.setStandardValue(context, "jkjc_step_target", "");
        SPUtils.setStandardValue(context, "jkjc_fasting_blood_upper", "");
        SPUtils.setStandardValue(context, "jkjc_fasting_blood_lower", "");
        SPUtils.setStandardValue(context, "jkjc_postprandial_blood_upper", "");
        SPUtils.setStandardValue(context, "jkjc_postprandial_blood_lower", "");
        SPUtils.setStandardValue(context, "jkjc_bmi_upper", "");
        SPUtils.setStandardValue(context, "jkjc_bmi_lower", "");
        SPUtils.setStandardValue(context, "jkjc_oxy_lower", "");
        SPUtils.setStandardValue(context, "jkjc_temperature_upper", "");
        SPUtils.setStandardValue(context, "jkjc_temperature_lower", "");

        //清除和身高有关的数据
        SPUtils.setStandardValue(context, "jkjc_height", "");
        SPUtils.setStandardValue(context, "jkjc_today_step", "");
        SPUtils.clearAllStepDate(context);
    }

    /**
     * Height is in centimetres and weight in kilograms, hence the factor 10000. For example, 65
     * and 170 give 650000 / 170 / 170 ≈ 22.49. The value is formatted to two decimals and parsed
     * back to round it. If formatting or parsing throws, the result is 25, not 0.
     */
    public static float getBMI(float height, float weight){
        try {
            DecimalFormat df = new DecimalFormat("#0.00");

            return Float.parseFloat(df.format(weight * 10000 / height / height));
        }
        catch (Exception e){
            return 25;
        }
    }

    /**
     * Unlike the float version, a weight that won't parse gives 0 here. Parse failures inside the
     * float version still give 25.
     */
    public static float getBMI(float height, String weight){
        try {
            return getBMI(height, Float.parseFloat(weight));
        }catch (Exception ex){
            return 0;
        }
    }

    /**
     * Both bounds count as normal, since only strict comparisons mark high or low. With the
     * defaults 18.5 and 23.9, a BMI of 23.9 is normal, 24.0 is high and 18.4 is low.
     */
    public static String getBMIStatus(Context context, float bmi){
        String status;
        float upper = getStandardBMIUpper(context);
        float lower = getStandardBMILower(context);

        if (bmi > upper){
            //高于正常值
            status = "high";
        }
        else if (bmi < lower){
            //低于正常值
            status = "low";
        }
        else {
            //正常
            status = "normal";
        }

        return status;
    }

    /**
     * Any parse failure, including a null string, is graded "normal" rather than reported.
     */
    public static String getBMIStatus(Context context, String bmi){
        try{
            return getBMIStatus(context, Float.parseFloat(bmi));
        }
        catch (Exception e){
            return "normal";
        }
    }

    /**
     * Only NumberFormatException is caught here and in getBabyHeartUpper, so any other exception
     * from the lookup or parse reaches the caller. Unlike the other bounds, these two keys are not
     * cleared by clearAllStandardValue.
     */
    public static float getBabyHeartLower(Context context) {

        try {
            return Float.parseFloat(SPUtils.getStandardValue(context, "JKJC_BABY_HEART_LOWER"));
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    /**
     * Both bounds are read before the reading is parsed. Low is tested first, so with the defaults
     * 100 and 160, a reading of 99 is low, 161 is high, and 100 or 160 is normal. If the text
     * won't parse, the empty catch lets it fall through to "normal".
     */
    public static String getBabyHeartStatus(Context context, String str) {
        float upper = getBabyHeartUpper(context);
        float lower = getBabyHeartLower(context);
        try {
            float heartRate = Float.parseFloat(str);
            if (heartRate < lower)
                return "low";
            else if (heartRate > upper)
                return "high";
        }catch (Exception ex){

        }

        return "normal";
    }

    public static float getBabyHeartUpper(Context context) {

        try {
            return Float.parseFloat(SPUtils.getStandardValue(context, "JKJC_BABY_HEART_UPPER"));
        } catch (NumberFormatException e) {
            return 160;
        }
    }

    /**
     * A new array is built on each call, so callers may change it freely.
     */
    public static String[] getBloodPresssureMonitor(){
        return new String[]{"脉搏波", "益体康"};
    }


    /**
     * SPUtils stores the device type as an int under its own key, apart from the text thresholds.
     */
    public static int getBloodPressureDeviceType(Context context){
        return SPUtils.getDeviceType(context, "JKJC_BLOODPRESSURE_DEVICE_TYPE");
    }

    public static int getBloodSugarDeviceType(Context context){
        return SPUtils.getDeviceType(context, "JKJC_BLOOD_SUGAR_DEVICE_TYPE");
    }

    public static String[] getBloodSugarMonitor(){
        return new String[] {"微策", "益体康"};
    }

    /**
     * Whole numbers are compared against the bounds, which default to 60 and 90. A value equal to
     * either bound is normal.
     */
    public static String getDiastolicStatus(Context context, int diastolic){
        String status;

        int upper = getStandardDiastolicUpper(context);
        int lower = getStandardDiastolicLower(context);
        if (diastolic > upper) {
            status = "high";
        } else if (diastolic < lower) {
            status = "low";
        } else {
            status = "normal";
        }
        return status;
    }

    /**
     * A reading that won't parse is logged through printStackTrace and treated as "normal".
     */
    public static String getDiastolicStatus(Context context, String diastolic){
        try{
            return getDiastolicStatus(context, Integer.parseInt(diastolic));
        }
        catch (Exception e){
            e.printStackTrace();
            return "normal";
        }
    }

    public static String getExpectedDate(Context context){
        return SPUtils.getStandardValue(context, "JKJC_EXPECTED_DATE");
    }

    /**
     * Both strings must be in yyyy-MM-dd form. The day count from DateFormatUtils.getDaySub is
     * split into weeks and days with integer division. For example, 23 days gives 3 weeks and 2
     * days. A negative count gives negative parts, because Java truncates toward zero: -9 gives -1
     * and -2.
     */
    public static String getExpectedDateRemain(String now, String expected){
        Date nd = DateFormatUtils.formatStrToDate(now, "yyyy-MM-dd");
        Date ed = DateFormatUtils.formatStrToDate(expected, "yyyy-MM-dd");

        long day = DateFormatUtils.getDaySub(nd, ed);

        return (int)(day / 7) + "周" + (int)(day % 7) + "天";
    }


    /**
     * Default bounds are 3.89 and 6.1. Values equal to a bound are normal.
     */
    public static String getFastingBloodStatus(Context context, float fasting){

        float upper = getStandardFastingBloodUpper(context);
        float lower = getStandardFastingBloodLower(context);


        if (fasting > upper) {
            return "high";
        } else if (fasting < lower) {
            return "low";
        }
        return "normal";
    }



    /**
     * A fasting value that won't parse is reported as "normal".
     */
    public static String getFastingBloodStatus(Context context, String fasting){

        try{
            return getFastingBloodStatus(context, Float.parseFloat(fasting));
        }
        catch (Exception e){
            return "normal";
        }

    }

    /**
     * Returns 0 when no height is stored or it doesn't parse. The weight methods read that 0 as
     * "height unknown".
     */
    public static float getHeight(Context context){
        String height = SPUtils.getStandardValue(context, "jkjc_height");

        try {
            return Float.parseFloat(height);
        }
        catch (Exception e){
            return 0;
        }
    }

    @Deprecated
    public static boolean getIsAddFasting(Context context){
        return SPUtils.getBooleanValue(context, "jkjc_is_add_fasting");
    }

    /**
     * The comparisons start from the literal, so a null type is safe and falls to the last label.
     * Only "00" and "mobile" have their own labels; every other value gets the third one.
     */
    public static String getMeasureType(String type){
        if ("00".equals(type)) {
            return "手动录入";
        }
        if ("mobile".equals(type)) {
            return "手机测量";
        }
        return "设备测量";
    }

    /**
     * The stored lower bound is a fraction (default 0.94), while the reading is compared as a
     * percentage, hence the scaling by 100. A reading of 94 is normal and 93 is low. There is no
     * upper bound, so "high" is never returned.
     */
    public static String getOxygenStatus(Context context, float oxy){
        String status;

        float lower = getStandardOxygenLower(context) * 100f;

        if (oxy < lower){
            status = "low";
        }
        else {
            status = "normal";
        }

        return status;
    }

    public static String getOxygenStatus(Context context, String oxy){
        
        try{
            return getOxygenStatus(context, Float.parseFloat(oxy));
        }
        catch (Exception e){
            return "normal";
        }
    }

    /**
     * Default bounds are 6.7 and 9.4, and both bounds count as normal.
     */
    public static String getPostprandialBloodStatus(Context context, float postprandial){

        float upper = getStandardPostprandialBloodUpper(context);
        float lower = getStandardPostprandialBloodLower(context);


        if (postprandial > upper) {
            return "high";
        } else if (postprandial < lower) {
            return "low";
        }
        return "normal";
    }

    public static String getPostprandialBloodStatus(Context context, String postprandial){
        try{
            return getPostprandialBloodStatus(context, Float.parseFloat(postprandial));
        }
        catch (Exception e){
            return "normal";
        }
    }

    /**
     * Default bounds are 60 and 100, and both bounds count as normal.
     */
    public static String getRateStatus(Context context, int rate){
        String status;

        int upper = getStandardRateUpper(context);
        int lower = getStandardRateLower(context);


        if (rate > upper) {
            status = "high";
        } else if (rate < lower) {
            status = "low";
        } else {
            status = "normal";
        }

        return status;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or decimal text such as
     * "72.5", so each of these is logged and graded "normal".
     */
    public static String getRateStatus(Context context, String rate){
        try{
            return getRateStatus(context, Integer.parseInt(rate));
        }
        catch (NumberFormatException e){
            e.printStackTrace();
            return "normal";
        }
    }

    /**
     * Every getStandard getter follows the same pattern: parse the stored text, or return the
     * fixed default on any failure. The default is never written back.
     */
    public static float getStandardBMILower(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_bmi_lower"));
        }
        catch (Exception e){
            return 18.5f;
        }
    }

    public static float getStandardBMIUpper(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_bmi_upper"));
        }
        catch (Exception e){
            return 23.9f;
        }
    }

    public static int getStandardDiastolicLower(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_diastolic_lower"));
        }
        catch (Exception e){
            return 60;
        }
    }

    public static int getStandardDiastolicUpper(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_diastolic_upper"));
        }
        catch (Exception e){
            return 90;
        }
    }
    public static float getStandardFastingBloodLower(Context context){

        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_fasting_blood_lower"));
        }
        catch (Exception e){
            return 3.89f;
        }
    }

    public static float getStandardFastingBloodUpper(Context context){

        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_fasting_blood_upper"));
        }
        catch (Exception e){
            return 6.1f;
        }
    }

    /**
     * This value is a fraction, not a percentage. getOxygenStatus multiplies it by 100 before
     * comparing.
     */
    public static float getStandardOxygenLower(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_oxy_lower"));
        }
        catch (Exception e){
            return 0.94f;
        }
    }

    public static float getStandardPostprandialBloodLower(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_postprandial_blood_lower"));
        }
        catch (Exception e){
            return 6.7f;
        }
    }

    public static float getStandardPostprandialBloodUpper(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_postprandial_blood_upper"));
        }
        catch (Exception e){
            return 9.4f;
        }
    }

    public static int getStandardRateLower(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_rate_lower"));
        }
        catch (Exception e){
            return 60;
        }
    }

    public static int getStandardRateUpper(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_rate_upper"));
        }
        catch (Exception e){
            return 100;
        }
    }

    public static int getStandardStepTarget(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_step_target"));
        }
        catch (Exception e){
            return 10000;
        }
    }

    public static int getStandardSystolicLower(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_systolic_lower"));
        }
        catch (Exception e){
            return 90;
        }
    }

    public static int getStandardSystolicUpper(Context context){
        try{
            return Integer.parseInt(SPUtils.getStandardValue(context, "jkjc_systolic_upper"));
        }
        catch (Exception e){
            return 140;
        }
    }

    public static float getStandardTemperatureLower(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_temperature_lower"));
        }
        catch (Exception e){
            return 36.1f;
        }
    }

    public static float getStandardTemperatureUpper(Context context){
        try{
            return Float.parseFloat(SPUtils.getStandardValue(context, "jkjc_temperature_upper"));
        }
        catch (Exception e){
            return 37.0f;
        }
    }

    /**
     * Turns the BMI bound back into a weight using bmi × height² / 10000, then rounds to two
     * decimals with ×100, round and ÷100. With 18.5 and 170 cm this gives about 53.47. With no
     * height stored, the result is 0.
     */
    public static float getStandardWeightLower(Context context){
        float bmi = getStandardBMILower(context);
        float height = getHeight(context);

        return (float)Math.round(bmi * height * height / 10000 * 100) / 100;
    }

    /**
     * Uses the same formula and rounding as the lower weight bound. With 23.9 and 170 cm, 23.9 ×
     * 28900 / 10000 ≈ 69.07.
     */
    public static float getStandardWeightUpper(Context context){
        float bmi = getStandardBMIUpper(context);
        float height = getHeight(context);

        return (float)Math.round(bmi * height * height / 10000 * 100) / 100;
    }

    /**
     * The result is only ever "high" or "low". A count exactly at the target is "low", because the
     * test is strict. With the default 10000, 10000 steps is "low" and 10001 is "high".
     */
    public static String getStepTargetStatus(Context context, int step){
        return step > getStandardStepTarget(context) ? "high" : "low";
    }


    /**
     * These slot names are the same ones that setSugarType stores with its suffix and that
     * isBeforeEat matches.
     */
    public static String[] getSugarItem(){
        return new String[]{"凌晨", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};
    }

    /**
     * The value comes back as saved by setSugarType, suffix included, which is the form
     * isBeforeEat expects.
     */
    public static String getSugarType(Context context){
        return SPUtils.getStandardValue(context, "JKJC_SUGAR_TYPE");
    }

    /**
     * Default bounds are 90 and 140, and both bounds count as normal.
     */
    public static String getSystolicStatus(Context context, int systolic)
    {
        String status;

        int up = getStandardSystolicUpper(context);
        int down = getStandardSystolicLower(context);

        if (systolic > up) {
            status = "high";
        } else if (systolic < down) {
            status = "low";
        } else {
            status = "normal";
        }

        return status;
    }

    public static String getSystolicStatus(Context context, String systolic){

        try{
            return getSystolicStatus(context, Integer.parseInt(systolic));
        }
        catch (Exception ex){
            return "normal";
        }
    }

    public static String[] getTemperatureMonitor(){
        return new String[]{"棒米", "IRT耳温枪"};
    }

    /**
     * Default bounds are 36.1 and 37.0. A reading of exactly 37.0 is normal, while 37.1 is high.
     */
    public static String getTemperatureStatus(Context context, float temperature) {
        String status;

        float up = getStandardTemperatureUpper(context);
        float down = getStandardTemperatureLower(context);

        if (temperature > up) {
            status = "high";
        } else if (temperature < down) {
            status = "low";
        } else {
            status = "normal";
        }

        return status;
    }

    public static String getTemperatureStatus(Context context, String temperature){
        try {
            return getTemperatureStatus(context, Float.parseFloat(temperature));
        }
        catch (Exception ex){
            return "normal";
        }
    }

    public static int getTiWenDeviceType(Context context){
        return SPUtils.getDeviceType(context, "JKJC_temperature_device_type");
    }

    public static String getTodayStep(Context context){
        return SPUtils.getStandardValue(context, "jkjc_today_step");
    }

    /**
     * With height unknown (0), no BMI can be formed, so the result is "normal". Here the BMI is
     * not rounded to two decimals as getBMI does, so a value just over the upper bound may be
     * graded high even where getBMI would show it equal to the bound.
     */
    public static String getWeightStatus(Context context, float weight){

        float height = getHeight(context);

        if (height == 0){
            return "normal";
        }
        float bmi = weight * 10000 / height / height;

        return getBMIStatus(context, bmi);
    }

    /**
     * Weight text that won't parse is graded "normal".
     */
    public static String getWeightStatus(Context context, String weight){
        try {
            return getWeightStatus(context, Float.parseFloat(weight));
        }
        catch (Exception ex){
            return "normal";
        }
    }

    /**
     * Reads the flag stored under function key "6". toogleBUSHU flips the same flag.
     */
    public static boolean isBUSHUEnabled(Context context){
        return SPUtils.isFunctionEnabled(context, "6");
    }

    /**
     * Returns a boxed Boolean so there is a third answer. True means a before-meal slot (five
     * labels), false means an after-meal slot (three labels), and null means empty or unknown.
     * Callers must check for null before unboxing, or they will get a NullPointerException.
     */
    public static Boolean isBeforeEat(String status){

        if (TextUtils.isEmpty(status))
            return null;

        switch (status){
            case "凌晨血糖":
            case "空腹血糖":
            case "午餐前血糖":
            case "睡前血糖":
            case "晚餐前血糖":
                return true;
            case "早餐后血糖":
            case "午餐后血糖":
            case "晚餐后血糖":
                return false;
            default:
                return null;
        }
    }

    public static boolean setBUSHUEnabled(Context context, boolean b){
        return SPUtils.setFunctionEnabled(context, "6", b);
    }

    /**
     * Both values are stored as given text with no check. getBabyHeartUpper and getBabyHeartLower
     * fall back to 160 and 100 if they don't parse.
     */
    public static void setBabyHeartUpperOrLower(Context context, String upper, String lower) {
        SPUtils.setStandardValue(context, "JKJC_BABY_HEART_UPPER", upper);
        SPUtils.setStandardValue(context, "JKJC_BABY_HEART_LOWER", lower);
    }

    public static boolean setBloodPressureDeviceType(Context context, int type){
        return SPUtils.setDeviceType(context, "JKJC_BLOODPRESSURE_DEVICE_TYPE", type);
    }

    public static boolean setBloodSugarDeviceType(Context context, int type){
        return SPUtils.setDeviceType(context, "JKJC_BLOOD_SUGAR_DEVICE_TYPE", type);
    }

    public static void setExpectedDate(Context context, String date){
        SPUtils.setStandardValue(context, "JKJC_EXPECTED_DATE", date);
    }

    /**
     * Height is stored as text. getHeight turns anything it cannot parse into 0, which makes the
     * weight bounds 0 and getWeightStatus answer "normal".
     */
    public static void setHeight(Context context, String height){
        SPUtils.setStandardValue(context, "jkjc_height", height);
    }

    @Deprecated
    public static void setIsAddFasting(Context context, boolean isAddFasting) {
            SPUtils.setBooleanValue(context, "jkjc_is_add_fasting", isAddFasting);
    }

    /**
     * Upper is written before lower, with no check that lower stays below upper. This is the same
     * in every paired threshold setter below.
     */
    public static void setStandardBMI(Context context, String upper, String lower){

        SPUtils.setStandardValue(context, "jkjc_bmi_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_bmi_lower", lower);
    }

    public static void setStandardDiastolic(Context context, String upper, String lower) {

        SPUtils.setStandardValue(context, "jkjc_diastolic_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_diastolic_lower", lower);
    }

    public static void setStandardFastingBlood(Context context, String upper, String lower) {
        SPUtils.setStandardValue(context, "jkjc_fasting_blood_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_fasting_blood_lower", lower);

    }

    /**
     * Expects a fraction such as "0.94", not a percentage, because getOxygenStatus scales it by
     * 100.
     */
    public static void setStandardOxygen(Context context, String lower) {
        SPUtils.setStandardValue(context, "jkjc_oxy_lower", lower);

    }

    public static void setStandardPostprandialBlood(Context context, String upper, String lower) {
        SPUtils.setStandardValue(context, "jkjc_postprandial_blood_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_postprandial_blood_lower", lower);

    }

    public static void setStandardRate(Context context, String upper, String lower)
    {
        SPUtils.setStandardValue(context, "jkjc_rate_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_rate_lower", lower);

    }


    /**
     * Must be whole-number text, because getStandardStepTarget uses Integer.parseInt and gives
     * 10000 for anything else.
     */
    public static void setStandardStepTarget(Context context, String stepTarget) {
        SPUtils.setStandardValue(context, "jkjc_step_target", stepTarget);

    }

    public static void setStandardSystolic(Context context, String upper, String lower) {
        SPUtils.setStandardValue(context, "jkjc_systolic_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_systolic_lower", lower);

    }

    public static void setStandardTemperature(Context context, String upper, String lower) {
        SPUtils.setStandardValue(context, "jkjc_temperature_upper", upper);
        SPUtils.setStandardValue(context, "jkjc_temperature_lower", lower);
    }

    // 保存时在时段名后追加"血糖"
    public static void setSugarType(Context context, String sugarType){
        // Adding the suffix here is what makes the stored name match the case labels in
        // isBeforeEat. Passing a slot name that already has it would double the suffix.
        sugarType = sugarType + "血糖";
        SPUtils.setStandardValue(context, "JKJC_SUGAR_TYPE", sugarType);
    }

    public static boolean setTiWenDeviceType(Context context, int tiwenType){
        return SPUtils.setDeviceType(context, "JKJC_temperature_device_type", tiwenType);
    }

    /**
     * The count is stored as text, so getTodayStep returns a String that the caller must parse.
     */
    public static void setTodayStep(Context context, int step){
        SPUtils.setStandardValue(context, "jkjc_today_step", step + "");
    }

    /**
     * Reads the current flag, then writes its opposite. The return value is the setter's result
     * from SPUtils, not the new state. The read and the write are separate calls, so two toggles
     * running at once can both see the same old state.
     */
    public static boolean toogleBUSHU(Context context){
        return setBUSHUEnabled(context, !isBUSHUEnabled(context));
    }
}
