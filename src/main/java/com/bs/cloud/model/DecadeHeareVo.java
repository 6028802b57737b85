/*
 * Estimates a ten-year heart disease risk from string inputs. Each getter turns one factor into
 * points. getTotalScore adds them up and looks up a percentage string in the table for the
 * person's sex, which getDeMap returns. Age, blood pressure, height, weight and lipid are parsed
 * with Double.valueOf, so a null value or a non-numeric one throws. Any sex other than "男" is
 * scored as female.
 */
package com.bs.cloud.model;

import java.util.HashMap;

/*
* 十年心脏病模型测算
* */
public class DecadeHeareVo extends BaseVo {
    public String sex;//性别
    public String age;//年龄
    public String Height;//身高
    public String Weight;//体重
    public String mmHg;//血压
    public String md;//血脂
    public String Smoke;//吸烟
    public String tnb;//糖尿病

    /**
     * 年龄分值
     * （不足40岁，年龄得0分；以5年为一间隔，增1分）
     * 例如: 40~44岁得1分；45~49岁得2分；50~54岁得3分...
     * @return
     */
    public int getAgeFraction() {
        Double ageInt = Double.valueOf(age);
        int result = 0;
        // Counts the values 40, 45, 50 and so on that do not exceed the age. Age 47 counts 40 and
        // 45, giving 2; age 39 gives 0.
        for (int i = 40; i <= ageInt; i += 5) {
            result = result + 1;
        }
        return result;
    }


    /**
     * 血压分值
     * 男：
     *  <120
     *  120-129
     *  130-139
     *  140-159
     *  160-179
     *  >=180
     *  女：
     *  <120
     *  120-129
     *  130-139
     *  140-159
     *  160-179
     *  >=180
     */
    public int getmmHgFraction() {
        Double mmHgInt = Double.valueOf(mmHg);
        if("男".equals(sex)){
            // Only the two highest bands differ by sex: 5 and 8 points for men against 3 and 4 for
            // women.
            if(mmHgInt < 120)
                return -2;
            else if(mmHgInt < 130)
                return 0;
            else if(mmHgInt < 140)
                return 1;
            else if(mmHgInt < 160)
                return 2;
            else if(mmHgInt < 180)
                return 5;
            else
                return 8;
        }else{
            if(mmHgInt < 120)
                return -2;
            else if(mmHgInt < 130)
                return 0;
            else if(mmHgInt < 140)
                return 1;
            else if(mmHgInt < 160)
                return 2;
            else if(mmHgInt < 180)
                return 3;
            else
                return 4;
        }
    }

    /**
     * bmi分值
     * <24 0
     * <28 1
     * >=28 2
     * @return
     */
    public int getHwFraction() {
        // Height is taken in centimetres. 70 kg at 175 cm gives 70 / 1.75² ≈ 22.9, so 0 points; a
        // height of 0 gives Infinity, so 2 points.
        Double bmi =Double.valueOf(Weight)/Math.pow(Double.valueOf(Height)/100,2);
        if(bmi < 24)
            return 0;
        else if(bmi < 28)
            return 1;
        else
            return 2;
    }



    /**
     * 血脂分值
     * @return
     */
    public int getMdFraction() {
        Double mdValue = Double.valueOf(md);
        // Only values strictly above 200 score a point; exactly 200 scores 0.
        if(mdValue > 200)
            return 1;
        else
            return 0;
    }

    /**
     * 吸烟分值
     * 男：不是：0分
     *     是：2分
     * 女：不是：0分
     *     是：1分
     * @return
     */
    public int getSmokeFaction() {
        // Smoking scores only when the field is exactly "是"; null or any other text scores 0.
        if("男".equals(sex)){
            if("是".equals(Smoke))
                return 2;
            else
                return 0;

        }else{
            if("是".equals(Smoke))
                return 1;
            else
                return 0;
        }
    }


    /**
     * 糖尿病分值
     * 男：不是：0分
     *     是：1分
     * 女：不是：0分
     *     是：2分
     * @return
     */
    public int getTnbFaction() {
        if("男".equals(sex)){
            if("是".equals(tnb))
                return 1;
            else
                return 0;

        }else{
            if("是".equals(tnb))
                return 2;
            else
                return 0;

        }
    }

    public String getTotalScore() {
        String fractionResult = "";
        // Only blood pressure can be negative (-2), so the lowest possible total is -2.
        int fraction = getAgeFraction()+getHwFraction()+getmmHgFraction()+getMdFraction()+getSmokeFaction()+getTnbFaction();

        HashMap<Integer, String> deMap = getDeMap();

        if ("男".equals(sex)) {
            // Male totals of -1 or less are clamped to "0.3", because the male table starts at 0.
            // Totals of 17 or more are clamped to "52.6".
            if(fraction <= -1 )
                fractionResult = "0.3";
            else if(fraction >= 17 )//只显示到16
                fractionResult = "52.6";
            else
                fractionResult = deMap.get(fraction);
        }else{
            // Female totals need no lower clamp, since the female table covers -2 to 12. Example:
            // age 52 (3), BMI 25 (1), pressure 135 (1), lipid 180 (0), non-smoker (0), diabetes
            // "是" (2) gives 7, which maps to "3.9".
            if(fraction >= 13 )//只显示到12
                fractionResult = "21.7";
            else
                fractionResult = deMap.get(fraction);
        }
        return fractionResult;
    }


    /**
     * Both tables are rebuilt on each call, and only the one that matches sex is returned.
     */
    public HashMap<Integer, String> getDeMap() {
        HashMap<Integer, String> fcmap = new HashMap<Integer, String>();
        fcmap.put(0, "0.5");
        fcmap.put(1, "0.6");
        fcmap.put(2, "0.8");
        fcmap.put(3, "1.1");
        fcmap.put(4, "1.5");
        fcmap.put(5, "2.1");
        fcmap.put(6, "2.9");
        fcmap.put(7, "3.9");
        fcmap.put(8, "5.4");
        fcmap.put(9, "7.3");
        fcmap.put(10, "9.7");
        fcmap.put(11, "12.8");
        fcmap.put(12, "16.8");
        fcmap.put(13, "21.7");
        fcmap.put(14, "27.7");
        fcmap.put(15, "35.3");
        fcmap.put(16, "44.3");

        HashMap<Integer, String> fmmap = new HashMap<Integer, String>();
        fmmap.put(-2, "0.1");
        fmmap.put(-1, "0.2");
        fmmap.put(0, "0.2");
        fmmap.put(1, "0.2");
        fmmap.put(2, "0.3");
        fmmap.put(3, "0.5");
        fmmap.put(4, "1.5");
        fmmap.put(5, "2.1");
        fmmap.put(6, "2.9");
        fmmap.put(7, "3.9");
        fmmap.put(8, "5.4");
        fmmap.put(9, "7.3");
        fmmap.put(10, "9.7");
        fmmap.put(11, "12.8");
        fmmap.put(12, "16.8");
        HashMap<Integer, String> deMap = null;
        // Any value other than "男", null included, selects the female table.
        if (sex == null) return fmmap;
        switch (sex){
            case "男":
                deMap = fcmap;
                break;
            case "女":
            default:
                deMap = fmmap;
                break;
        }
        return deMap;
    }
}
