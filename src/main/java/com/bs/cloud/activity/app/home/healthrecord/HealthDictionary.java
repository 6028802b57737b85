/*
 * Translates coded health-record fields into Chinese display labels, and labels back into codes.
 * Each category has a no-argument method that builds a new HashMap from code to label, plus a
 * one-argument overload that hands that map and a string to containsValue. containsValue scans the
 * entries and returns the label when the string equals a code, the code when it equals a label,
 * and an empty string otherwise. The list methods near the end walk a list of
 * HealthDocVo.AllergyHistory items, translate each pastHisTypeCode through one category and join
 * the labels with commas. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.text.TextUtils;

import com.bs.cloud.model.HealthDocVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康档案字典类
 */
public class HealthDictionary {


    /**
     * 门诊  家庭 电话
     * @return
     */
    public static HashMap<String, String> template() {
        // A new map is built on every call and nothing is cached, so a caller that edits the
        // returned map does not change what the next call returns. This category has no
        // one-argument overload in this class, so a lookup must call containsValue(template(),
        // key) directly.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "门诊");
        map.put("2", "家庭");
        map.put("3", "电话");
        return map;
    }


    /**
     * 民族转码
     *
     * @return
     */
    public static HashMap<String, String> getNation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "汉族");
        map.put("2", "少数民族");
        return map;
    }

    /**
     * The lookup runs both ways: getNation("1") yields "汉族", getNation("汉族") yields "1", and a
     * string that is neither a code nor a label, such as "3", yields "".
     */
    public static String getNation(String key) {
        return containsValue(getNation(), key);
    }


    /**
     * 签约标志
     *
     * @return
     */
    public static HashMap<String, String> getSignFlag() {
        // Code "2" is inserted first, but insertion order has no effect. HashMap does not keep it,
        // and containsValue checks every entry, so getSignFlag("2") still returns "否".
        HashMap<String, String> map = new HashMap<>();
        map.put("2", "否");
        map.put("1", "一般签约");
        map.put("3", "特色签约");
        return map;
    }

    public static String getSignFlag(String key) {
        return containsValue(getSignFlag(), key);
    }


    /**
     * 人员身份
     *
     * @return
     */
    public static HashMap<String, String> getCy_standing() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "农业");
        map.put("2", "非农业");
        return map;
    }

    /**
     * Like every one-argument overload here, this rebuilds the map and scans it linearly on each
     * call instead of using map.get.
     */
    public static String getCy_standing(String key) {
        return containsValue(getCy_standing(), key);
    }


    /**
     * 外来人口居住证类别
     *
     * @return
     */
    public static HashMap<String, String> getCy_temp_permit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "A类");
        map.put("2", "B类");
        return map;
    }

    public static String getCy_temp_permit(String key) {
        return containsValue(getCy_temp_permit(), key);
    }


    /**
     * 是否为户主
     *
     * @return
     */
    public static HashMap<String, String> getMasterFlag() {
        // The labels "是" and "否" also appear in getDeadDate with the same codes. A reverse lookup
        // only ever searches the map it is given, so getMasterFlag("否") returns "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "是");
        map.put("2", "否");
        return map;
    }

    public static String getMasterFlag(String key) {
        return containsValue(getMasterFlag(), key);
    }

    /**
     * 与户主关系
     *
     * @return
     */
    public static HashMap<String, String> getRelaCode() {
        // Keys are compared as text, not as numbers, so "45" being inserted after "49" has no
        // effect, while "099" or " 99" would not match "99". The codes cover 1 through 49 plus 99,
        // and every label is distinct, so each label maps back to exactly one code.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "丈夫");
        map.put("2", "妻子");
        map.put("3", "儿子");
        map.put("4", "女儿");
        map.put("5", "父亲");
        map.put("6", "母亲");
        map.put("7", "孙子");
        map.put("8", "孙女");
        map.put("9", "祖父");
        map.put("10", "祖母");
        map.put("11", "外祖父");
        map.put("12", "外祖母");
        map.put("13", "女婿");
        map.put("14", "儿媳");
        map.put("15", "哥哥");
        map.put("16", "姐姐");
        map.put("17", "弟弟");
        map.put("18", "妹妹");
        map.put("19", "孙女婿");
        map.put("20", "孙媳");
        map.put("21", "岳父");
        map.put("22", "岳母");
        map.put("23", "公公");
        map.put("24", "婆婆");
        map.put("25", "姐夫");
        map.put("26", "嫂子");
        map.put("27", "妹夫");
        map.put("28", "弟妹");
        map.put("29", "侄子");
        map.put("30", "侄女");
        map.put("31", "外孙");
        map.put("32", "外孙女");
        map.put("33", "朋友");
        map.put("34", "租赁");
        map.put("35", "曾孙");
        map.put("36", "曾祖父");
        map.put("37", "曾祖母");
        map.put("38", "养父");
        map.put("39", "养母");
        map.put("40", "养子");
        map.put("41", "养女");
        map.put("42", "继父");
        map.put("43", "继母");
        map.put("44", "曾外孙女");
        map.put("46", "外甥");
        map.put("47", "外甥女");
        map.put("48", "堂(表)兄弟");
        map.put("49", "堂(表)姐妹");
        map.put("45", "集体户口");
        map.put("99", "户主");

        return map;
    }

    /**
     * The 50-entry map is rebuilt and scanned on every call. For example, getRelaCode("99")
     * returns "户主" and getRelaCode("户主") returns "99".
     */
    public static String getRelaCode(String key) {
        return containsValue(getRelaCode(), key);
    }


    /**
     * 医疗费用支付方式
     *
     * @return
     */
    public static HashMap<String, String> getPayWay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "基本医疗保险");
        map.put("2", "全公费");
        map.put("3", "新型农村合作医疗");
        map.put("4", "商业医疗保险");
        map.put("5", "全自费");
        map.put("6", "其他");
        map.put("7", "贫困救助");
        return map;
    }

    /**
     * getPayWay("7") returns "贫困救助"; codes outside "1" to "7" return "".
     */
    public static String getPayWay(String key) {
        return containsValue(getPayWay(), key);
    }


    /**
     * 居住信息
     * @return
     */
    public static String getRegisteredPermanent(String key) {
        // The codes here are two digits, "11" and "12". A single-digit "1" matches neither, so
        // getRegisteredPermanent("1") returns "".
        return containsValue(getRegisteredPermanent(), key);
    }

    public static HashMap<String, String> getRegisteredPermanent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("11", "户籍");
        map.put("12", "非户籍");
        return map;
    }


    /**
     * 是否饮水
     *
     * @param key
     * @return
     */
    public static String getDrinkFreqCode(String key) {
        return containsValue(getDrinkFreqCode(), key);
    }

    /**
     * Three frequency codes, "1" to "3". The reverse lookup getDrinkFreqCode("经常") returns "3".
     */
    public static HashMap<String, String> getDrinkFreqCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "偶尔");
        map.put("2", "少量");
        map.put("3", "经常");
        return map;
    }

    /**
     * 是否锻炼
     *
     * @param key
     * @return
     */
    public static String getCy_practice(String key) {
        return containsValue(getCy_practice(), key);
    }

    /**
     * The label "偶尔" also appears in getDrinkFreqCode and getDrinkFlag under other codes. Reverse
     * lookups stay correct because each overload passes only its own map.
     */
    public static HashMap<String, String> getCy_practice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "规律");
        map.put("2", "偶尔");
        map.put("3", "不锻炼");
        return map;
    }

    /**
     * 睡眠习惯
     *
     * @param key
     * @return
     */
    public static String getCy_sleep(String key) {
        return containsValue(getCy_sleep(), key);
    }

    /**
     * Five sleep codes, "1" to "5". Anything else, including null, returns "".
     */
    public static HashMap<String, String> getCy_sleep() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "睡眠困难");
        map.put("2", "入睡困难");
        map.put("3", "早醒");
        map.put("4", "梦游");
        map.put("5", "其他");
        return map;
    }


    /**
     * 每周锻炼频率
     *
     * @param key
     * @return
     */
    public static String getTrainFreqCode(String key) {
        return containsValue(getTrainFreqCode(), key);
    }

    /**
     * getTrainFreqCode("2") returns "每周三次以上".
     */
    public static HashMap<String, String> getTrainFreqCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "每天锻炼");
        map.put("2", "每周三次以上");
        map.put("3", "每周1-2次");
        return map;
    }

    /**
     * 锻炼方式
     *
     * @param key
     * @return
     */


    public static String getCy_practice_type(String key) {
        return containsValue(getCy_practice_type(), key);
    }

    /**
     * Only two codes exist; getCy_practice_type("3") returns "".
     */
    public static HashMap<String, String> getCy_practice_type() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "有氧运动");
        map.put("2", "无氧运动");
        return map;
    }

    /**
     * 每次锻炼时间
     *
     * @param key
     * @return
     */
    public static String getCy_practice_time(String key) {
        return containsValue(getCy_practice_time(), key);
    }

    /**
     * Three duration bands keyed "1" to "3". The label text must match exactly, including the
     * hyphen in "30-60分钟", for a reverse lookup to return "2".
     */
    public static HashMap<String, String> getCy_practice_time() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "小于30分钟");
        map.put("2", "30-60分钟");
        map.put("3", "一小时以上");
        return map;
    }

    /**
     * 饮食习惯
     *
     * @param key
     * @return
     */
    public static String getEateHabit(String key) {
        return containsValue(getEateHabit(), key);
    }

    /**
     * The codes are "1" to "6" plus "9". The unused codes "7" and "8" return "", and "6" being
     * inserted first changes nothing.
     */
    public static HashMap<String, String> getEateHabit() {
        HashMap<String, String> map = new HashMap<>();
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
     * 居民饮酒情况
     *
     * @param key
     * @return
     */

    public static String getCy_drink_num(String key) {
        return containsValue(getCy_drink_num(), key);
    }

    /**
     * Three amount codes, "1" to "3". Reverse lookup requires the label exactly, e.g. "中量" returns
     * "2".
     */
    public static HashMap<String, String> getCy_drink_num() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "少量");
        map.put("2", "中量");
        map.put("3", "大量");
        return map;
    }

    /**
     * 饮酒种类
     *
     * @param key
     * @return
     */
    public static String getDrinkTypeCode(String key) {
        return containsValue(getDrinkTypeCode(), key);
    }

    /**
     * Labels contain full-width parentheses and symbols, so a reverse lookup only succeeds with
     * the identical string. Any difference in bracket width makes it return "".
     */
    public static HashMap<String, String> getDrinkTypeCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "色酒（酒精含量小于15）");
        map.put("2", "白酒（酒精含量>=45）");
        map.put("3", "啤酒（酒精含量15-40）");
        return map;
    }

    /**
     * 籍贯
     *
     * @param key
     * @return
     */
    public static String getCyBirthPlace(String key) {
        // getCyBirthPlace("01") returns "北京", but getCyBirthPlace("1") returns "", because the
        // keys are zero-padded two-digit strings compared exactly.
        return containsValue(getCyBirthPlace(), key);
    }

    /**
     * The keys run "01" to "34" with no gaps.
     */
    public static HashMap<String, String> getCyBirthPlace() {
        HashMap<String, String> map = new HashMap<>();
        map.put("01", "北京");
        map.put("02", "天津");
        map.put("03", "上海");
        map.put("04", "重庆");
        map.put("05", "黑龙江");
        map.put("06", "吉林");
        map.put("07", "辽宁");
        map.put("08", "河北");
        map.put("09", "山东");
        map.put("10", "河南");
        map.put("11", "陕西");
        map.put("12", "山西");
        map.put("13", "内蒙古自治区");
        map.put("14", "湖南");
        map.put("15", "湖北");
        map.put("16", "甘肃");
        map.put("17", "新疆维吾尔自治区");
        map.put("18", "西藏自治区");
        map.put("19", "广东");
        map.put("20", "广西壮族自治区");
        map.put("21", "云南");
        map.put("22", "贵州");
        map.put("23", "江西");
        map.put("24", "四川");
        map.put("25", "安徽");
        map.put("26", "浙江");
        map.put("27", "江苏");
        map.put("28", "海南");
        map.put("29", "青海");
        map.put("30", "香港");
        map.put("31", "澳门");
        map.put("32", "台湾");
        map.put("33", "宁夏回族自治区");
        map.put("34", "福建");
        return map;
    }

    /**
     * 特殊群体
     *
     * @param key
     * @return
     */
    public static HashMap<String, String> getCy_special_group() {
        // The codes skip "8" and "12", so both of those return "". Keys "13" and "14" come first
        // in insertion order, which has no effect.
        HashMap<String, String> map = new HashMap<>();
        map.put("13", "低保低收入人群");
        map.put("14", "计划生育特殊家庭");
        map.put("1", "常住人口");
        map.put("2", "离退休干部");
        map.put("3", "建国前老党员");
        map.put("4", "残疾");
        map.put("5", "献血四次以上");
        map.put("6", "医保协议人群");
        map.put("7", "非典治愈出院");
        map.put("9", "持慈善卡");
        map.put("10", "高危人群");
        map.put("11", "特困");

        return map;
    }

    public static String getCy_special_group(String key) {
        return containsValue(getCy_special_group(), key);
    }

    /**
     * 是否为死亡个案
     *
     * @param key
     * @return
     */
    public static HashMap<String, String> getDeadDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "是");
        map.put("2", "否");
        return map;
    }

    /**
     * This uses getDeadDate's own two entries, so getDeadDate("1") returns "是" regardless of
     * getMasterFlag.
     */
    public static String getDeadDate(String key) {
        return containsValue(getDeadDate(), key);
    }

    /**
     * 婚姻状况
     *
     * @param key
     * @return
     */
    public static HashMap<String, String> getMarital() {
        // "4" is inserted before "3", which does not matter to a HashMap. getMarital("3") returns
        // "丧偶".
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "未婚");
        map.put("2", "已婚");
        map.put("4", "离婚");
        map.put("3", "丧偶");
        map.put("5", "不详");
        return map;
    }

    public static String getMarital(String key) {
        return containsValue(getMarital(), key);
    }


    /**
     * 责任人国籍
     *
     * @param key
     * @return
     */
    public static String getNationalityCode(String key) {
        return containsValue(getNationalityCode(), key);
    }

    /**
     * Three origin codes, "1" to "3"; getNationalityCode("2") returns "港澳台".
     */
    public static HashMap<String, String> getNationalityCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "内地");
        map.put("2", "港澳台");
        map.put("3", "国外");
        return map;
    }


    /**
     * 吸烟情况
     *
     * @param key
     * @return
     */
    public static String getCy_smoke_num(String key) {
        return containsValue(getCy_smoke_num(), key);
    }

    /**
     * Labels mix full-width "＜" with ASCII ">=". A reverse lookup needs these characters exactly
     * as written.
     */
    public static HashMap<String, String> getCy_smoke_num() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "偶尔（＜3支/周）");
        map.put("2", "少量（1-4支/天）");
        map.put("3", "经常（>=5支/天）");
        return map;
    }

    /**
     * 饮酒情况
     *
     * @param key
     * @return
     */
    public static String getDrinkFlag(String key) {
        return containsValue(getDrinkFlag(), key);
    }


    /**
     * getDrinkFlag("3") returns "不饮", and the reverse getDrinkFlag("不饮") returns "3".
     */
    public static HashMap<String, String> getDrinkFlag() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "经常");
        map.put("2", "偶尔");
        map.put("3", "不饮");
        return map;
    }

    /**
     * 文化程度
     *
     * @param key
     * @return
     */
    public static HashMap<String, String> getLevelEducation() {
        // Keys mix one-digit and two-digit strings, so getLevelEducation("7") returns "" while
        // getLevelEducation("70") returns "初中". Likewise "1" and "10" are separate keys with
        // different labels.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "研究生");
        map.put("2", "大学本科");
        map.put("3", "大学专科和专科学校");
        map.put("4", "中等专业学校");
        map.put("5", "技工学校");
        map.put("6", "高中");
        map.put("70", "初中");
        map.put("80", "小学");
        map.put("90", "文盲及半文盲");
        map.put("10", "不详");
        map.put("60", "高中/技校/中专");
        map.put("30", "大学专科及以上");
        return map;
    }

    public static String getLevelEducation(String key) {
        return containsValue(getLevelEducation(), key);
    }


    /**
     * 吸烟标志
     *
     * @return
     */
    public static HashMap<String, String> getsmokeFlag() {
        // getsmokeFlag("2") returns "吸烟". The codes are the strings "1" to "3", so an integer
        // converted with a leading zero would not match.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "不吸");
        map.put("2", "吸烟");
        map.put("3", "戒烟");
        return map;
    }

    public static String getsmokeFlag(String key) {
        return containsValue(getsmokeFlag(), key);
    }

    /**
     * 核实状态
     *
     * @return
     */
    public static HashMap<String, String> hide() {
        // Only "0" and "9" are defined here. Any code in between, such as "1", returns "".
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "待核实");
        map.put("9", "已核实");
        return map;
    }

    public static String hide(String key) {
        return containsValue(hide(), key);
    }

    /**
     * RH血型
     *
     * @return
     */
    public static HashMap<String, String> RHBloodType() {
        // getBloodType and this map both use "3" and "5" in different ways. The overloads keep
        // them apart by passing each method's own map.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "RH阴性");
        map.put("2", "RH阳性");
        map.put("3", "不详");
        return map;
    }

    public static String RHBloodType(String key) {
        return containsValue(RHBloodType(), key);
    }


    /**
     * 血型
     *
     * @return
     */
    public static HashMap<String, String> getBloodType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "A型");
        map.put("2", "B型");
        map.put("3", "O型");
        map.put("4", "AB型");
        map.put("5", "不详");
        return map;
    }

    public static String getBloodType(String key) {
        return containsValue(getBloodType(), key);
    }


    /**
     * Four sex codes, "0", "1", "2" and "9". getSex("1") returns "男", and getSex("男") returns "1".
     */
    public static HashMap<String, String> getSex() {
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "未知的性别");
        map.put("1", "男");
        map.put("2", "女");
        map.put("9", "未说明的性别");
        return map;
    }

    public static String getSex(String key) {
        return containsValue(getSex(), key);
    }


    /**
     * 职业
     *
     * @return
     */
    public static HashMap<String, String> getWorkCode() {
        // The keys include the letters "X" and "Y". TextUtils.equals is case-sensitive, so
        // getWorkCode("x") returns "". Digit codes "2" and "6" are absent and also return "".
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "国家机关、党群组织、企业、事业单位负责人");
        map.put("1", "专业技术人员");
        map.put("3", "办事人员和有关人员");
        map.put("4", "商业、服务业人员");
        map.put("5", "农、林、牧、渔、水利业生产人员");
        map.put("7", "生产、运输设备操作人员及有关人员");
        map.put("X", "军人");
        map.put("Y", "不便分类的其他从业人员");
        map.put("8", "无职业");
        return map;
    }

    public static String getWorkCode(String key) {
        return containsValue(getWorkCode(), key);
    }


    /**
     * 学龄前儿童查体
     *
     * @return
     */
    public static String getCy_sun_project(String key) {
        return containsValue(getCy_sun_project(), key);
    }

    /**
     * Two codes, "1" and "2". getCy_sun_project("血脂") returns "2".
     */
    public static HashMap<String, String> getCy_sun_project() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "血糖");
        map.put("2", "血脂");
        return map;
    }

    /*
     *
     * 成人健康查体应用字典
     *
     * */

    /**
     * 药物过敏史
     *
     * @param list
     * @return
     */
    public static String getAllergyHistory(List<HealthDocVo.AllergyHistory> list) {
        // The labels are built by string concatenation, one label and a trailing comma per list
        // item. A null list throws NullPointerException at the for-each, and an empty list leaves
        // checked as "".
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // An item's label is appended with a comma even when the lookup returned "", so an
            // unmatched code leaves an empty slot. Codes ["030302", "zzz"] build "青霉素,," and
            // return "青霉素,". Because containsValue works both ways, an item holding the label
            // "青霉素" contributes "030302".
            checked += allergyHistoryPastHisTypeCode(h.pastHisTypeCode) + ",";
        }
        // The isEmpty guard matters because substring(0, -1) on an empty string throws
        // StringIndexOutOfBoundsException. Otherwise only the final comma is cut, e.g. "青霉素,磺胺,"
        // becomes "青霉素,磺胺".
        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> allergyHistoryPastHisTypeCode() {

        // Five codes, "030301" to "030305", matched as whole six-character strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("030301", "无药物过敏史");
        map.put("030302", "青霉素");
        map.put("030303", "磺胺");
        map.put("030304", "链霉素");
        map.put("030305", "其他");

        return map;
    }

    public static String allergyHistoryPastHisTypeCode(String key) {
        return containsValue(allergyHistoryPastHisTypeCode(), key);
    }


    /**
     * 暴露史
     *
     * @param list
     * @return
     */
    public static String getExposureHistory(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same join as getAllergyHistory but through the exposure map. Codes ["151502",
            // "151504"] give "化学品,射线".
            checked += exposureHistoryPastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> exposureHistoryPastHisTypeCode() {

        HashMap<String, String> map = new HashMap<>();
        // Four codes, "151501" to "151504". Anything else returns "" and leaves an empty slot in
        // getExposureHistory's output.
        map.put("151501", "无暴露史");
        map.put("151502", "化学品");
        map.put("151503", "毒物");
        map.put("151504", "射线");


        return map;
    }

    public static String exposureHistoryPastHisTypeCode(String key) {
        return containsValue(exposureHistoryPastHisTypeCode(), key);
    }


    /**
     * 疾病史
     * @param list
     * @return
     */
    public static String getDiseasePastHis(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Each item goes through the disease map. Codes ["0507E14.901", "050501"] give
            // "糖尿病,无疾病史"; the join does not check whether a "none" code is mixed with real codes.
            checked += diseasePastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> diseasePastHisTypeCode() {

        // Keys contain letters and dots and are compared as whole strings. "0507I10..02" matches
        // only with both dots in place, and there is no prefix or partial matching.
        HashMap<String, String> map = new HashMap<>();
        map.put("050501", "无疾病史");
        map.put("0507I10..02", "高血压");
        map.put("0507E14.901", "糖尿病");
        map.put("0507I25.101", "冠心病");
        map.put("0507J44.901", "慢性阻塞性肺疾病");
        map.put("0507Z85", "肿瘤");
        map.put("0507I64..04", "脑卒中");
        map.put("0507999.05", "严重精神障碍");
        map.put("0507A16.901", "结核病");
        map.put("0507K75.901", "肝炎");
        map.put("0507999.07", "高脂血症");
        map.put("050512", "其他");
        return map;
    }

    public static String diseasePastHisTypeCode(String key) {
        return containsValue(diseasePastHisTypeCode(), key);
    }


    /**
     * 手术史
     * @param list
     * @return
     */
    public static String getSurgeryPastHis(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the two-entry surgery map.
            checked += surgeryPastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> surgeryPastHisTypeCode() {

        HashMap<String, String> map = new HashMap<>();
        // Only "060601" and "060612" are defined, so every other code contributes an empty segment
        // to getSurgeryPastHis.
        map.put("060601", "无手术史");
        map.put("060612", "其他");

        return map;
    }

    public static String surgeryPastHisTypeCode(String key) {
        return containsValue(surgeryPastHisTypeCode(), key);
    }

    /**
     * 外伤史
     * @param list
     * @return
     */
    public static String getTraumaPastHis(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the trauma map. The list element type and its
            // pastHisTypeCode field are reused for every history category.
            checked += traumaPastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> traumaPastHisTypeCode() {

        HashMap<String, String> map = new HashMap<>();
        map.put("040401", "无外伤");
        map.put("040412", "其他");

        return map;
    }

    public static String traumaPastHisTypeCode(String key) {
        return containsValue(traumaPastHisTypeCode(), key);
    }

    /**
     * 输血史
     * @param list
     * @return
     */
    public static String getBloodTransfusionPastHis(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the transfusion map. An empty list returns "", not a lone
            // comma.
            checked += bloodTransfusionPastHisTypeCode(h.pastHisTypeCode) + ",";
        }
        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> bloodTransfusionPastHisTypeCode() {

        HashMap<String, String> map = new HashMap<>();
        map.put("070701", "无输血情况");
        map.put("070712", "其他");

        return map;
    }

    public static String bloodTransfusionPastHisTypeCode(String key) {
        return containsValue(bloodTransfusionPastHisTypeCode(), key);
    }

    /**
     * 家族病史-父亲
     * @param list
     * @return
     */
    public static String getFamilyHistory_father(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the father map.
            checked += familyHistory_fatherPastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> familyHistory_fatherPastHisTypeCode() {
        // 13 entries. Labels such as "高血压" also appear in the disease, mother, sibling and child
        // maps under different codes. A reverse lookup of "高血压" here returns "0807I10..02" because
        // only this map is searched.
        HashMap<String, String> map = new HashMap<>();
        map.put("080801", "无父亲疾病史");
        map.put("0807I10..02", "高血压");
        map.put("0807E14.901", "糖尿病");
        map.put("0807I25.101", "冠心病");
        map.put("0807J44.901", "慢性阻塞性肺疾病");
        map.put("0807Z85", "肿瘤");
        map.put("0807I64..04", "脑卒中");
        map.put("0807999.05", "精神病");
        map.put("0807A16.901", "结核病");
        map.put("0807K75.901", "肝炎");
        map.put("0807999.06", "先天畸形");
        map.put("0807999.07", "高脂血症");
        map.put("080812", "其他");
        return map;
    }

    public static String familyHistory_fatherPastHisTypeCode(String key) {
        return containsValue(familyHistory_fatherPastHisTypeCode(), key);
    }

    /**
     * 家族病史-母亲
     * @param list
     * @return
     */
    public static String getFamilyHistory_mother(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the mother map, which mirrors the father map entry for
            // entry.
            checked += familyHistory_motherTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> familyHistory_motherTypeCode() {
        // 13 entries; "090901" and "090912" are the none and other codes for this category.
        HashMap<String, String> map = new HashMap<>();
        map.put("090901", "无母亲疾病史");
        map.put("0907I10..02", "高血压");
        map.put("0907E14.901", "糖尿病");
        map.put("0907I25.101", "冠心病");
        map.put("0907J44.901", "慢性阻塞性肺疾病");
        map.put("0907Z85", "肿瘤");
        map.put("0907I64..04", "脑卒中");
        map.put("0907999.05", "精神病");
        map.put("0907A16.901", "结核病");
        map.put("0907K75.901", "肝炎");
        map.put("0907999.06", "先天畸形");
        map.put("0907999.07", "高脂血症");
        map.put("090912", "其他");
        return map;
    }

    public static String familyHistory_motherTypeCode(String key) {
        return containsValue(familyHistory_motherTypeCode(), key);
    }

    /**
     * 家族病史-兄弟姐妹
     * @param list
     * @return
     */
    public static String getFamilyHistory_brotherPastHis(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the sibling map.
            checked += familyHistory_brotherPastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> familyHistory_brotherPastHisTypeCode() {
        // 12 entries. Unlike the father and mother maps, there is no entry with a "999.07" suffix,
        // so such a code returns "" here.
        HashMap<String, String> map = new HashMap<>();
        map.put("101001", "无兄弟姐妹疾病史");
        map.put("1007I10..02", "高血压");
        map.put("1007E14.901", "糖尿病");
        map.put("1007I25.101", "冠心病");
        map.put("1007J44.901", "慢性阻塞性肺疾病");
        map.put("1007Z85", "恶性肿瘤");
        map.put("1007I64..04", "脑卒中");
        map.put("1007999.05", "重性精神疾病");
        map.put("1007A16.901", "结核病");
        map.put("1007K75.901", "肝炎");
        map.put("1007999.06", "先天畸形");
        map.put("101012", "其他");
        return map;
    }

    public static String familyHistory_brotherPastHisTypeCode(String key) {
        return containsValue(familyHistory_brotherPastHisTypeCode(), key);
    }

    /**
     * 家族病史-子女
     * @param list
     * @return
     */
    public static String getFamilyHistory_child(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the child map, whose 12 entries parallel the sibling map.
            checked += familyHistory_childTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> familyHistory_childTypeCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("111101", "无子女疾病史");
        map.put("1107I10..02", "高血压");
        map.put("1107E14.901", "糖尿病");
        map.put("1107I25.101", "冠心病");
        map.put("1107J44.901", "慢性阻塞性肺疾病");
        map.put("1107Z85", "恶性肿瘤");
        map.put("1107I64..04", "脑卒中");
        map.put("1107999.05", "重性精神疾病");
        map.put("1107A16.901", "结核病");
        map.put("1107K75.901", "肝炎");
        map.put("1107999.06", "先天畸形");
        map.put("111112", "其他");
        return map;
    }

    public static String familyHistory_childTypeCode(String key) {
        return containsValue(familyHistory_childTypeCode(), key);
    }


    /**
     * 遗传病史
     * @param list
     * @return
     */
    public static String getGeneticHistory(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the two-entry genetic map.
            checked += geneticHistoryTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> geneticHistoryTypeCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("121201", "无家族遗传病史");
        map.put("121212", "其他");
        return map;
    }

    public static String geneticHistoryTypeCode(String key) {
        return containsValue(geneticHistoryTypeCode(), key);
    }

    /**
     * 残疾情况
     * @param list
     * @return
     */
    public static String getDisabilityPastHis(List<HealthDocVo.AllergyHistory> list) {
        String checked = "";
        for (HealthDocVo.AllergyHistory h : list) {
            // Same comma join, through the disability map. Codes ["141402", "141406"] give
            // "听力残,视力残".
            checked += disabilityPastHisTypeCode(h.pastHisTypeCode) + ",";
        }

        return !TextUtils.isEmpty(checked) ? checked.substring(0, checked.length() - 1) : "";
    }

    public static HashMap<String, String> disabilityPastHisTypeCode() {
        // "141408" is inserted before "141405", which has no effect on a HashMap. "141411" is not
        // defined, so it returns "".
        HashMap<String, String> map = new HashMap<>();
        map.put("141401", "无残疾");
        map.put("141402", "听力残");
        map.put("141403", "言语残");
        map.put("141404", "肢体残(上肢)");
        map.put("141408", "肢体残(下肢)");
        map.put("141405", "智力残");
        map.put("141406", "视力残");
        map.put("141407", "精神残");
        map.put("141409", "孤独症儿童");
        map.put("141410", "脑瘫儿童");
        map.put("141412", "其他残疾");

        return map;
    }

    public static String disabilityPastHisTypeCode(String key) {
        return containsValue(disabilityPastHisTypeCode(), key);
    }


    /**
     * 根据key取value, 或根据value取key
     * @param map
     * @param name 参数
     * @return
     */
    public static String containsValue(HashMap<String, String> map, String name) {
        // The scan stops at the first entry whose code or label equals name, in HashMap iteration
        // order, with the code checked before the label for each entry. If a string matched one
        // entry's code and another entry's label, the result would depend on that order; in the
        // maps above no code equals any label.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // TextUtils.equals treats two nulls as equal and null against non-null as unequal.
            // Every key and label here is non-null, so a null name matches nothing and falls
            // through to "".
            if (TextUtils.equals(name, entry.getKey())) {
                return entry.getValue();
            } else if( TextUtils.equals(name, entry.getValue())) {
                return entry.getKey();
            }
        }
        // An empty string, not null, means no match. Callers can display or concatenate the result
        // directly, and the list joiners above append it as an empty segment between commas.
        return "";
    }
}
