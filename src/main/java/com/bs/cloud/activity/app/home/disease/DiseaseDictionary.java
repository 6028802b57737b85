/*
 * Static lookup tables that turn the coded values of disease records into display text, and
 * display text back into codes. Each table method builds a new HashMap on every call, pairing a
 * code key with a label. Each single-value getter passes its table and the input to containsValue,
 * which answers in either direction. getMulti applies the same lookup to a comma-separated list of
 * codes or labels.
 */
package com.bs.cloud.activity.app.home.disease;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 就诊信息字典
 */

public class DiseaseDictionary {

    // 1健康档案 2:35岁首诊测压 3:普查 4:门诊就诊 5:体检
    public static HashMap<String, String> RecordSource() {
        // A new map on each call, so callers may change the result without affecting later
        // lookups.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "健康档案");
        data.put("2", "35岁首诊测压");
        data.put("3", "普查");
        data.put("4", "门诊就诊");
        data.put("5", "体检");
        return data;
    }

    // 健康档案/35岁首诊测压/普查/门诊就诊/体检
    public static String getRecordSource(String value) {
        // Works both ways: "4" gives "门诊就诊" and "门诊就诊" gives "4"; anything else gives "".
        return containsValue(RecordSource(), value);
    }

    // 1:本院 2:其他一级医院 3:本区二、三级医院 4:其他
    public static HashMap<String, String> ClinicAddress() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "本院");
        data.put("2", "其他一级医院");
        data.put("3", "本区二、三级医院");
        data.put("4", "其他");
        return data;
    }

    // 本院/其他一级医院/本区二、三级医院/其他
    public static String getClinicAddress(String value) {
        return containsValue(ClinicAddress(), value);
    }

    // mg/g/ml/ 片/U
    public static HashMap<String, String> medicineUnit() {
        HashMap<String, String> data = new HashMap<String, String>();
        // Keys here are two-digit strings, so "1" does not match "01" and yields "".
        data.put("01", "毫克(mg)");
        data.put("02", "克(g)");
        data.put("03", "毫升(ml)");
        data.put("04", "片");
        data.put("05", "(U)");
        return data;
    }

    // 毫克(mg)/克(g)/毫升(ml)/ 片/(U)
    public static String getMedicineUnit(String value) {
        return containsValue(medicineUnit(), value);
    }

    // 糖尿病慢性并发症
    // 1肾脏病变2神经病变3血管病变4视网膜病变5足病6皮肤感染
    public static HashMap<String, String> cy_complications() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "肾脏病变");
        data.put("2", "神经病变");
        data.put("3", "血管病变");
        data.put("4", "视网膜病变");
        data.put("5", "足病");
        data.put("6", "皮肤感染");
        return data;
    }

    // 肾脏病变/神经病变/血管病变/视网膜病变/足病/皮肤感染
    public static String getCy_complications(String value) {
        return containsValue(cy_complications(), value);
    }

    // 1偏咸2偏甜3偏油4嗜热食5素食6辛辣9其它
    public static HashMap<String, String> eatingHabits() {
        HashMap<String, String> data = new HashMap<String, String>();
        // HashMap keeps no insertion order, so putting "6" first has no effect on lookups or on
        // iteration.
        data.put("6", "辛辣");
        data.put("1", "偏咸");
        data.put("2", "偏甜");
        data.put("3", "偏油");
        data.put("4", "嗜热食");
        data.put("5", "素食");
        data.put("9", "其它");
        return data;
    }

    // 1偏咸2偏甜3偏油4嗜热食5素食6辛辣9其它
    public static String getEatingHabits(String value) {
        return containsValue(eatingHabits(), value);
    }

    // 是否经常锻炼
    // 1规律2偶尔3不锻炼
    public static HashMap<String, String> cy_train_info() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "规律");
        data.put("2", "偶尔");
        data.put("3", "不锻炼");
        return data;
    }

    // 规律/偶尔/不锻炼
    public static String getCy_train_info(String value) {
        return containsValue(cy_train_info(), value);
    }

    // 饮酒频率
    // 1经常2偶尔3不饮
    public static HashMap<String, String> cy_drink_info() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "经常");
        data.put("2", "偶尔");
        data.put("3", "不饮");
        return data;
    }
    // 经常/偶尔/不饮

    public static String getCy_drink_info(String value) {
        return containsValue(cy_drink_info(), value);
    }

    // 吸烟情况
    // 1不吸2吸烟3戒烟
    public static HashMap<String, String> smoke() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "不吸");
        data.put("2", "吸烟");
        data.put("3", "戒烟");
        return data;
    }

    // 不吸/吸烟/戒烟
    public static String getSmoke(String value) {
        return containsValue(smoke(), value);
    }

    // 体重情况
    // 1消瘦或体重不足2理想3超重或肥胖
    public static HashMap<String, String> cy_weight_category() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "消瘦或体重不足");
        data.put("2", "理想");
        data.put("3", "超重或肥胖");
        return data;
    }

    // 消瘦或体重不足/理想/超重或肥胖
    public static String getCy_weight_category(String value) {
        return containsValue(cy_weight_category(), value);
    }

    // 1.未触及 2.触及
    public static HashMap<String, String> dpap() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "未触及");
        data.put("2", "触及");
        return data;
    }

    // 未触及/触及
    public static String getDpap(String value) {
        return containsValue(dpap(), value);
    }

    // 既往病史
    // 糖尿病/高血压/冠心病/脑卒中/高脂血症/精神病/肿瘤
    public static HashMap<String, String> personalHistory() {
        HashMap<String, String> data = new HashMap<String, String>();
        // Keys are code strings, not small numbers; lookups must pass the exact string, dots
        // included.
        data.put("07E14.901", "糖尿病");
        data.put("07I10..02", "高血压");
        data.put("07I25.101", "冠心病");
        data.put("07I64..04", "脑卒中");
        data.put("07999.07", "高脂血症");
        data.put("07999.05", "精神病");
        data.put("07Z85", "肿瘤");
        return data;
    }

    // 糖尿病/高血压/冠心病/脑卒中/高脂血症/精神病/肿瘤
    public static String getPersonalHistory(String value) {
        return containsValue(personalHistory(), value);
    }

    // 1是(一级亲属发病年龄>=50岁) 2否
    public static HashMap<String, String> Cy_isprecardis() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "是(一级亲属发病年龄>=50岁)");
        data.put("2", "否");
        return data;
    }

    // 是(一级亲属发病年龄>=50岁)/否
    public static String getCy_isprecardis(String value) {
        return containsValue(Cy_isprecardis(), value);
    }

    // 高血压：高血压伴随症状
    // 1头痛头晕2恶心呕吐3眼花耳鸣4呼吸困难5鼻衄出血不止7四肢发麻8下肢水肿9无症状10其他
    public static HashMap<String, String> SyndromeHypertension() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "头痛头晕");
        data.put("2", "恶心呕吐");
        data.put("3", "眼花耳鸣");
        data.put("4", "呼吸困难");
        data.put("5", "鼻衄出血不止");
        // Code "6" is absent from this table, so it maps to "".
        data.put("7", "四肢发麻");
        data.put("8", "下肢水肿");
        data.put("9", "无症状");
        // "10" is a key of its own; because matching is on the whole string, it is never confused
        // with "1".
        data.put("10", "其他");
        return data;
    }

    // 头痛头晕/恶心呕吐/眼花耳鸣/呼吸困难/鼻衄出血不止/四肢发麻/下肢水肿/无症状/其他
    public static String getSyndromeHypertension(String value) {
        return containsValue(SyndromeHypertension(), value);
    }

    // 糖尿病患者症状
    // 1无症状2多饮3多食4多尿5视力模糊6感染7手脚麻木8下肢浮肿9其他
    public static HashMap<String, String> syndrome() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("1", "无症状");
        data.put("2", "多饮");
        data.put("3", "多食");
        data.put("4", "多尿");
        data.put("5", "视力模糊");
        data.put("6", "感染");
        data.put("7", "手脚麻木");
        data.put("8", "下肢浮肿");
        data.put("9", "其他");
        return data;
    }

    // 无症状/多饮/多食/多尿/视力模糊/感染/手脚麻木/下肢浮肿/其他
    public static String getSyndrome(String value) {
        return containsValue(syndrome(), value);
    }


    // 按键查值，或按值查键
    public static String containsValue(HashMap<String, String> list, String text) {
        // HashMap iteration order is unspecified, so if a text ever matched the key of one entry
        // and the value of another, the result would depend on that order; in the tables shown,
        // keys and labels never overlap.
        for (Map.Entry<String, String> entry : list.entrySet()) {
            // A key match is tested first within each entry, giving code-to-label, e.g. smoke()
            // with "2" returns "吸烟".
            if (TextUtils.equals(text, entry.getKey())) return entry.getValue();

            // A label match gives label-to-code, e.g. smoke() with "戒烟" returns "3".
            if (TextUtils.equals(text, entry.getValue())) return entry.getKey();
        }
        // No match, including null text, gives an empty string rather than null, so callers can
        // display the result directly.
        return "";
    }

    public static String getMulti(HashMap<String, String> list, String text) {
        // Null or empty input returns "" before any split.
        if (TextUtils.isEmpty(text)) return "";
        // split drops trailing empty parts, so "1," becomes just ["1"], and "," alone becomes an
        // empty array.
        String[] array = text.split(",");
        String result = "";

        for (String name : array) {
            // Each part is mapped on its own; an unknown part adds an empty slot, so smoke() with
            // "1,x" gives "不吸,".
            result += containsValue(list, name) + ",";
        }

        // Only empty when the split produced no parts, as with input ","; otherwise at least one
        // comma was appended.
        if (!TextUtils.isEmpty(result)) {
            // Removes the one trailing comma: "1,3" with smoke() builds "不吸,戒烟," and returns
            // "不吸,戒烟".
            return result.substring(0, result.length() - 1);
        }
        return "";
    }


}
