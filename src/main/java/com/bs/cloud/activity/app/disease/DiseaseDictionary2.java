/*
 * Holds fixed code-to-label tables for disease follow-up fields such as record source, clinic
 * location, medication unit, complications, lifestyle habits, past history and symptoms, and
 * converts between a code and its label. Each table method builds a new HashMap on every call, and
 * its paired getter passes that map to containsValue, which matches the input against keys and
 * values alike. getMulti applies a per-item lookup to a comma-separated multi-select string. No
 * state is kept between calls.
 */
package com.bs.cloud.activity.app.disease;

import android.text.TextUtils;

import com.bs.cloud.activity.app.home.healthrecord.HealthDictionary;

import java.util.HashMap;
import java.util.Map;

public class DiseaseDictionary2 {
    /**
     * 病历来源
     *
     * @return
     */
    public static HashMap<String, String> RecordSource() {
        // A new map is built on every call, so a caller that changes the returned map does not
        // affect later lookups.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "健康档案");
        map.put("2", "35岁首诊测压");
        map.put("3", "普查");
        map.put("4", "门诊就诊");
        map.put("5", "体检");
        return map;
    }

    /**
     * 根据 key 或者 value 查询
     *
     * @param hint
     * @return
     */
    public static String getRecordSource(String hint) {
        // Works in both directions: "1" gives "健康档案" and "健康档案" gives "1"; any other input gives
        // an empty string.
        return containsValue(RecordSource(), hint);
    }


    /**
     * 就诊地点
     *
     * @return
     */
    public static HashMap<String, String> ClinicAddress() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "本院");
        map.put("2", "其他一级医院");
        map.put("3", "本区二、三级医院");
        map.put("4", "其他");

        return map;
    }

    /**
     * 根据 key 或者 value 查询
     *
     * @param hint
     * @return
     */
    public static String getClinicAddress(String hint) {
        return containsValue(ClinicAddress(), hint);
    }


    /**
     * 用药操作单位
     *
     * @return
     */
    public static HashMap<String, String> medicineUnit() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Keys are two-digit, zero-padded strings, so only "01" matches here; a lookup of "1"
        // finds nothing and yields an empty string.
        map.put("01", "毫克(mg)");
        map.put("02", "克(g)");
        map.put("03", "毫升(ml)");
        map.put("04", "片");
        map.put("05", "(U)");
        return map;
    }

    /**
     * 用药操作单位
     *
     * @return
     */
    public static String getMedicineUnit(String hint) {
        return containsValue(medicineUnit(), hint);
    }


    /**
     * 并发症
     *
     * @return
     */
    public static HashMap<String, String> cy_complications() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "肾脏病变");
        map.put("2", "神经病变");
        map.put("3", "血管病变");
        map.put("4", "视网膜病变");
        map.put("5", "足病");
        map.put("6", "皮肤感染");
        return map;
    }

    /**
     * 并发症
     *
     * @return
     */
    public static String getCy_complications(String hint) {
        return containsValue(cy_complications(), hint);
    }


    /**
     * 饮食习惯
     *
     * @return
     */
    public static HashMap<String, String> eatingHabits() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Insertion order has no effect on lookups, because HashMap iteration order does not
        // follow it; note that "9" is a key while "7" and "8" are not.
        map.put("6", "辛辣");
        map.put("1", "偏咸");
        map.put("2", "偏甜");
        map.put("3", "偏油");
        map.put("4", "嗜热食");
        map.put("5", "素食");
        map.put("9", "其它");
        return map;
    }

    /**
     * 饮食习惯
     *
     * @return
     */
    public static String getEatingHabits(String hint) {
        return containsValue(eatingHabits(), hint);
    }


    /**
     * 锻炼频率
     *
     * @return
     */
    public static HashMap<String, String> cy_train_info() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "规律");
        map.put("2", "偶尔");
        map.put("3", "不锻炼");
        return map;
    }

    /**
     * 锻炼频率
     *
     * @return
     */
    public static String getCy_train_info(String hint) {
        return containsValue(cy_train_info(), hint);
    }


    /**
     * 饮酒频率
     *
     * @return
     */
    public static HashMap<String, String> cy_drink_info() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "经常");
        map.put("2", "偶尔");
        map.put("3", "不饮");
        return map;
    }

    /**
     * 饮酒频率
     *
     * @return
     */
    public static String getCy_drink_info(String hint) {
        return containsValue(cy_drink_info(), hint);
    }


    /**
     * 吸烟
     *
     * @return
     */
    public static HashMap<String, String> smoke() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "不吸");
        map.put("2", "吸烟");
        map.put("3", "戒烟");
        return map;
    }

    /**
     * 吸烟
     *
     * @return
     */
    public static String getSmoke(String hint) {
        return containsValue(smoke(), hint);
    }


    /**
     * 体重分类
     *
     * @return
     */
    public static HashMap<String, String> cy_weight_category() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "消瘦或体重不足");
        map.put("2", "理想");
        map.put("3", "超重或肥胖");
        return map;
    }

    /**
     * 体重分类
     *
     * @return
     */
    public static String getCy_weight_category(String hint) {
        return containsValue(cy_weight_category(), hint);
    }


    /**
     * 足背动脉搏动
     *
     * @return
     */
    public static HashMap<String, String> dpap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "未触及");
        map.put("2", "触及");
        return map;
    }

    /**
     * 足背动脉搏动
     *
     * @return
     */
    public static String getDpap(String hint) {
        return containsValue(dpap(), hint);
    }


    /**
     * 既往史
     *
     * @return
     */
    public static HashMap<String, String> personalHistory() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Keys here are coded strings rather than small numbers, and containsValue compares whole
        // strings, so a lookup must pass the full key exactly as written.
        map.put("07E14.901", "糖尿病");
        map.put("07I10..02", "高血压");
        map.put("07I25.101", "冠心病");
        map.put("07I64..04", "脑卒中");
        map.put("07999.07", "高脂血症");
        map.put("07999.05", "精神病");
        map.put("07Z85", "肿瘤");
        return map;
    }

    /**
     * 既往史
     *
     * @return
     */
    public static String getPersonalHistory(String hint) {
        return containsValue(personalHistory(), hint);
    }


    /**
     * 父母是否患高血压性心血管疾病
     *
     * @return
     */
    public static HashMap<String, String> Cy_isprecardis() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "是(一级亲属发病年龄>=50岁)");
        map.put("2", "否");
        return map;
    }


    /**
     * 父母是否患高血压性心血管疾病
     *
     * @return
     */
    public static String getCy_isprecardis(String hint) {
        return containsValue(Cy_isprecardis(), hint);
    }


    /**
     * 高血压症状
     *
     * @return
     */
    public static HashMap<String, String> SyndromeHypertension() {
        // There is no key "6" in this table, so getSyndromeHypertension("6") returns an empty
        // string.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "头痛头晕");
        map.put("2", "恶心呕吐");
        map.put("3", "眼花耳鸣");
        map.put("4", "呼吸困难");
        map.put("5", "鼻衄出血不止");
        map.put("7", "四肢发麻");
        map.put("8", "下肢水肿");
        map.put("9", "无症状");
        map.put("10", "其他");
        return map;
    }


    /**
     * 高血压症状
     *
     * @return
     */
    public static String getSyndromeHypertension(String hint) {
        return containsValue(SyndromeHypertension(), hint);
    }


    /**
     * 糖尿病症状
     *
     * @return
     */
    public static HashMap<String, String> syndrome() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "无症状");
        map.put("2", "多饮");
        map.put("3", "多食");
        map.put("4", "多尿");
        map.put("5", "视力模糊");
        map.put("6", "感染");
        map.put("7", "手脚麻木");
        map.put("8", "下肢浮肿");
        map.put("9", "其他");
        return map;
    }


    /**
     * 糖尿病症状
     *
     * @return
     */
    public static String getSyndrome(String hint) {
        return containsValue(syndrome(), hint);
    }


    /**
     * 查询包含字符串
     *
     * @param hm
     * @param value
     * @return
     */
    public static String containsValue(HashMap<String, String> hm, String value) {
        // Each entry is checked key first, then value; iteration follows HashMap order, so if an
        // input equalled a key in one entry and a value in another, which result wins would depend
        // on that order. TextUtils.equals counts a null against a non-null string as unequal, so a
        // null input finds nothing in these tables.
        for (Map.Entry<String, String> me : hm.entrySet()) {
            if (TextUtils.equals(value, me.getKey())) {
                return me.getValue();
            }
            if (TextUtils.equals(value, me.getValue())) {
                return me.getKey();
            }
        }
        // An empty string, not null, means the input matched neither a key nor a value.
        return "";
    }

    /**
     * 多选
     */
    public static String getMulti(HashMap<String, String> map, String multi) {
        // Null or empty input returns an empty string before split is reached.
        if (TextUtils.isEmpty(multi)) {
            return "";
        }
        String str = "";
        // String.split drops trailing empty pieces, so "1,3," yields two items and "," yields
        // none.
        String[] multis = multi.split(",");
        for (String one : multis) {
            // Each piece's lookup result is appended with a trailing comma, so "1,3" builds "A,B,"
            // where A and B are the two results; this lookup is HealthDictionary's containsValue,
            // not the one in this class.
            str += HealthDictionary.containsValue(map, one) + ",";
        }
        // Removes the final comma; the guard matters when split produced no pieces (input ","),
        // where str stays empty and substring(0, -1) would throw.
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


}
