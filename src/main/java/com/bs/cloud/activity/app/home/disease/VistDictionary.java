/*
 * Holds the code tables used by follow-up records and converts between a stored code and its
 * Chinese display label. Each table method builds and returns a new HashMap of code to label on
 * every call, so a caller may change the returned map without affecting later calls. Each
 * same-named single-argument method passes its own table and the input to containsValue. That
 * method scans the entries and answers in either direction: a code gives its label, and a label
 * gives its code. Nothing is cached or shared between calls, and input that matches no entry
 * yields the empty string rather than null.
 */
package com.bs.cloud.activity.app.home.disease;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

//随访字典表
public class VistDictionary {
    //模板、随访方式
    public static HashMap<String, String> template() {
        // A fresh map is built on each call. template and FollowType hold the same three entries,
        // but only FollowType is used by a lookup method, getFollowType.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "门诊");
        map.put("2", "家庭");
        map.put("3", "电话");
        return map;
    }

    //随访方式
    public static HashMap<String, String> FollowType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "门诊");
        map.put("2", "家庭");
        map.put("3", "电话");
        return map;
    }

    public static String getFollowType(String value) {
        // Works both ways: getFollowType("3") returns "电话" and getFollowType("电话") returns "3".
        // Unknown or null input returns the empty string.
        return containsValue(FollowType(), value);
    }

    // 危险因素(可多选)
    public static HashMap<String, String> getRiskiness() {
        HashMap<String, String> map = new HashMap<>();
        // Code "0" stands for none here. The table is marked multi-select, but the lookup below
        // matches one whole string, so input holding several codes together matches no entry and
        // returns the empty string.
        map.put("0", "无");
        map.put("1", "男性＞55岁或女性＞65岁");
        map.put("2", "吸烟");
        map.put("3", "血脂异常");
        map.put("4", "早发心血管疾病家族史");
        map.put("5", "超重或肥胖");
        return map;
    }

    public static String getRiskiness(String value) {
        // Overloads the no-argument table method by parameter. Each call rebuilds the table before
        // scanning it, so one lookup costs a map build plus a linear pass over its entries.
        return containsValue(getRiskiness(), value);
    }

    //靶器官损害（可多选）
    public static HashMap<String, String> getTargetHurt() {
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "无");
        map.put("1", "左心室肥厚");
        map.put("2", "动脉壁内膜增厚或动脉粥样硬化性斑块");
        map.put("3", "血清肌酐轻度升高");
        map.put("4", "微量白蛋白尿");
        return map;
    }

    public static String getTargetHurt(String value) {
        return containsValue(getTargetHurt(), value);
    }

    //摄盐量
    public static HashMap<String, String> getSaltAction() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "轻");
        map.put("2", "中");
        map.put("3", "重");
        return map;
    }

    public static String getSaltAction(String value) {
        return containsValue(getSaltAction(), value);
    }

    //超重或肥胖
    public static HashMap<String, String> getLoseWeight() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "不需要");
        map.put("2", "需要");
        return map;
    }

    public static String getLoseWeight(String value) {
        return containsValue(getLoseWeight(), value);
    }

    //心血管疾病风险分层
    public static HashMap<String, String> getCy_Floor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "低危");
        map.put("2", "中危");
        map.put("3", "高危");
        return map;
    }

    public static String getCy_Floor(String value) {
        return containsValue(getCy_Floor(), value);
    }

    //分级
    public static HashMap<String, String> getCy_Level() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "1级");
        map.put("2", "2级");
        map.put("3", "3级");
        return map;
    }

    /**
     * Labels here differ from codes only by the added suffix, so getCy_Level("1") gives "1级" while
     * getCy_Level("1级") gives "1". The bare code and the label never collide.
     */
    public static String getCy_Level(String value) {
        return containsValue(getCy_Level(), value);
    }

    //目前血糖控制评估
    public static HashMap<String, String> Cy_present_assess() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "血糖控制良好");
        map.put("2", "血糖控制不佳");
        return map;
    }

    public static String getCy_present_assess(String value) {
        return containsValue(Cy_present_assess(), value);
    }

    //危险症状（高血压）
    public static HashMap<String, String> getDangercalHypertension() {
        HashMap<String, String> map = new HashMap<>();
        // Codes are not contiguous: "99" means none and "14" means other, with 1 to 9 in between.
        // Callers must pass these exact strings, not a position in the list.
        map.put("99", "无");
        map.put("1", "收缩压≥180mmHg");
        map.put("2", "舒张压≥110mmHg");
        map.put("3", "意识改变");
        map.put("4", "剧烈头痛或头晕");
        map.put("5", "恶心呕吐");
        map.put("6", "视力模糊、眼痛");
        map.put("7", "心悸胸闷");
        map.put("8", "喘憋不能平卧");
        map.put("9", "血压高于正常的妊娠期或哺乳期妇女");
        map.put("14", "其他");
        return map;
    }

    public static String getDangercalHypertension(String value) {
        return containsValue(getDangercalHypertension(), value);
    }

    //危险症状（糖尿病）
    public static HashMap<String, String> getDangercal() {
        HashMap<String, String> map = new HashMap<>();
        // Shares the "99" none and "14" other codes with the hypertension table but fills 1 to 13
        // in between. The same code can therefore mean different symptoms depending on which table
        // is asked.
        map.put("99", "无");
        map.put("1", "血糖大于16.7mmol/L或血糖小于3.9mmol/L");
        map.put("2", "收缩压≥180mmHg和/或舒张压≥110mmHg");
        map.put("3", "有意识改变");
        map.put("4", "呼气有烂苹果样丙酮味");
        map.put("5", "心悸、出汗");
        map.put("6", "食欲减退、恶心、呕吐");
        map.put("7", "多饮、多尿");
        map.put("8", "腹痛");
        map.put("9", "深大呼吸、皮肤潮红");
        map.put("10", "持续性心动过速");
        map.put("11", "体温超过39度");
        map.put("12", "视力突然骤降");
        map.put("13", "妊娠期及哺乳期同时血糖高于正常");
        map.put("14", "其他");
        return map;
    }

    public static String getDangercal(String value) {
        return containsValue(getDangercal(), value);
    }

    //高血压症状
    public static HashMap<String, String> getSymptomsHypertension() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "头痛头晕");
        map.put("2", "恶心呕吐");
        map.put("3", "眼花耳鸣");
        map.put("4", "呼吸困难");
        map.put("5", "心悸胸闷");
        map.put("6", "鼻衄出血不止");
        map.put("7", "四肢发麻");
        map.put("8", "下肢水肿");
        map.put("9", "无症状");
        map.put("10", "其他");
        return map;
    }

    public static String getSymptomsHypertension(String value) {
        return containsValue(getSymptomsHypertension(), value);
    }

    //糖尿病症状
    public static HashMap<String, String> getSymptoms() {
        HashMap<String, String> map = new HashMap<>();
        // Here "8" is no symptoms and "0" is other, unlike the hypertension symptom table, where
        // "9" and "10" play those roles. Insertion order does not set iteration order in a
        // HashMap.
        map.put("8", "无症状");
        map.put("1", "多饮");
        map.put("2", "多食");
        map.put("3", "多尿");
        map.put("4", "视力模糊");
        map.put("5", "感染");
        map.put("6", "下肢浮肿");
        map.put("7", "手脚麻木");
        map.put("9", "体重明显下降");
        map.put("0", "其他症状");
        return map;
    }

    public static String getSymptoms(String value) {
        return containsValue(getSymptoms(), value);
    }

    //体力活动
    public static HashMap<String, String> getCy_labor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "休息状态");
        map.put("2", "轻体力劳动");
        map.put("3", "中体力劳动");
        map.put("4", "重体力劳动");
        return map;
    }

    public static String getCy_labor(String value) {
        return containsValue(getCy_labor(), value);
    }

    //随访效果
    public static HashMap<String, String> getVisitEffect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "继续随访");
        map.put("2", "暂时失访");
        // Ending management uses code "9", leaving 3 to 8 unused, so getVisitEffect("9") gives
        // "终止管理".
        map.put("9", "终止管理");
        return map;
    }

    public static String getVisitEffect(String value) {
        return containsValue(getVisitEffect(), value);
    }

    //体重分类（BMI）成人
    public static HashMap<String, String> getCy_weight_category() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "消瘦或体重不足");
        map.put("2", "理想");
        map.put("3", "超重或肥胖");
        return map;
    }

    public static String getCy_weight_category(String value) {
        return containsValue(getCy_weight_category(), value);
    }

    //足背动脉搏动情况
    public static HashMap<String, String> getTdpap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "未触及");
        map.put("2", "触及");
        map.put("3", "触及正常");
        // The side options sit as plain text inside one label. A reverse lookup therefore needs
        // that whole string, brackets and spaces included, to find code "4" or "5".
        map.put("4", "减弱（双侧 左侧 右侧）");
        map.put("5", "消失（双侧 左侧 右侧）");
        return map;
    }

    public static String getTdpap(String value) {
        return containsValue(getTdpap(), value);
    }

    //心理状况变化
    public static HashMap<String, String> getPsychologyChange() {
        HashMap<String, String> map = new HashMap<>();
        // Same labels as getObeyDoctor, but each lookup searches only the table it is given, so
        // the two never interfere.
        map.put("1", "良好");
        map.put("2", "一般");
        map.put("3", "差");
        return map;
    }

    public static String getPsychologyChange(String value) {
        return containsValue(getPsychologyChange(), value);
    }

    //遵医行为
    public static HashMap<String, String> getObeyDoctor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "良好");
        map.put("2", "一般");
        map.put("3", "差");
        return map;
    }

    public static String getObeyDoctor(String value) {
        return containsValue(getObeyDoctor(), value);
    }

    //服药情况
    public static HashMap<String, String> getMedicine() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "规律");
        map.put("2", "间断");
        map.put("3", "不服药");
        return map;
    }

    public static String getMedicine(String value) {
        return containsValue(getMedicine(), value);
    }

    //药物不良反应
    public static HashMap<String, String> getAdverseReactions() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "无");
        map.put("2", "有");
        return map;
    }

    public static String getAdverseReactions(String value) {
        return containsValue(getAdverseReactions(), value);
    }

    //低血糖的频率及程度
    public static HashMap<String, String> getGlycopenia() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "无");
        map.put("2", "偶尔");
        map.put("3", "频繁");
        return map;
    }

    public static String getGlycopenia(String value) {
        return containsValue(getGlycopenia(), value);
    }

    //并发症变化
    public static HashMap<String, String> getCy_complications_change() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "无变化");
        map.put("2", "新发");
        map.put("3", "原有加重");
        return map;
    }

    public static String getCy_complications_change(String value) {
        return containsValue(getCy_complications_change(), value);
    }

    //新发或原有加重疾病类别
    public static HashMap<String, String> getCy_complications_change1() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "肾脏病变");
        map.put("2", "神经病变");
        map.put("3", "血管病变");
        map.put("4", "视网膜病变");
        map.put("5", "足病");
        map.put("6", "皮肤感染");
        return map;
    }

    public static String getCy_complications_change1(String value) {
        return containsValue(getCy_complications_change1(), value);
    }

    //控制情况
    public static HashMap<String, String> getVisitType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "控制满意");
        map.put("2", "控制不满意");
        return map;
    }

    public static String getVisitType(String value) {
        return containsValue(getVisitType(), value);
    }

    //按编码查名称，或按名称查编码；都找不到时返回空串
    private static String containsValue(HashMap<String, String> map, String value) {
        // Default result when nothing matches. It is never reassigned, so the method returns a
        // matching code, a matching label, or this empty string.
        String key = "";
        // A HashMap's iteration order is unspecified, so the result must not depend on which entry
        // is met first. This holds because every code and every label within one table is
        // distinct, and codes are digit strings while labels are not. Each input can thus match at
        // most one entry.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The key test comes first within each entry. TextUtils.equals treats two nulls as
            // equal and null against a non-null string as unequal, so a null value matches no key
            // or label here.
            if (TextUtils.equals(value, entry.getKey())) {
                return entry.getValue();
            }
            // Reverse direction: a matching label returns its code, for example getMedicine("间断")
            // yields "2".
            if (TextUtils.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        // Reached only when the loop ends with no match, such as for null input, a code absent
        // from the table, or text that is not an exact label.
        return key;
    }

}
