/*
 * Holds fixed tables that map short code strings to display labels, and serves them through one
 * shared instance from getInstance. Each table lives in a field that stays null until its getter
 * first runs; the getter then fills an ArrayList of ChoiceItem and returns that same list on every
 * later call. Most tables have a lookup method that wraps the code in a one-argument ChoiceItem,
 * finds it with indexOf, and returns the stored itemName, or "" when the code is null or not
 * found. Two reverse lookups search hospital tables by label instead of code. Identity-card tables
 * depend on a nationality code and are built fresh on each call.
 */
package com.bs.cloud.cache;

import com.bs.cloud.R;
import com.bs.cloud.model.choice.ChoiceItem;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;

public class ModelCache {
    /**
     * Created by the first getInstance call. The class still has the implicit public constructor,
     * so new ModelCache() makes a separate instance with its own lazily built lists; only
     * getInstance returns the shared one.
     */
    private static ModelCache cache;
    /**
     * Each list field stays null until its getter runs. The getters return the field itself, so a
     * caller that adds to or removes from a returned list changes what every later lookup on that
     * table sees.
     */
    ArrayList<ChoiceItem> messageChoosePic;
    ArrayList<ChoiceItem> messageChooseTitle;
    ArrayList<ChoiceItem> cardTypeList;
    ArrayList<ChoiceItem> signSuitList;
    ArrayList<ChoiceItem> relationList;
    ArrayList<ChoiceItem> familyRelationList;
    ArrayList<ChoiceItem> signConfirmWayList;
    ArrayList<ChoiceItem> sexList;
    ArrayList<ChoiceItem> mDoctorTitle;
    ArrayList<ChoiceItem> eatMedicineUnit;
    ArrayList<ChoiceItem> hosFullLevelList;
    ArrayList<ChoiceItem> hosNatureList;
    ArrayList<ChoiceItem> hosLevelList;
    ArrayList<ChoiceItem> appointStatusList;
    ArrayList<ChoiceItem> roomTypeList;
    ArrayList<ChoiceItem> terminationReasonList;
    ArrayList<ChoiceItem> bloodTypeList;
    ArrayList<ChoiceItem> marriageTypeList;
    ArrayList<ChoiceItem> jobTypeList;
    ArrayList<ChoiceItem> dietTypeList;
    ArrayList<ChoiceItem> smokeTypeList;
    ArrayList<ChoiceItem> drinkTypeList;
    ArrayList<ChoiceItem> motionTypeList;
    ArrayList<ChoiceItem> appealStepTypeList;
    ArrayList<ChoiceItem> appealTypeList;
    ArrayList<ChoiceItem> nationalityList;
    ArrayList<ChoiceItem> reportSourceList;
    ArrayList<ChoiceItem> reportTypeList;

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops a second thread that waited on the lock from replacing an
     * instance the first thread already created.
     */
    public static ModelCache getInstance() {
        if (cache == null) {
            synchronized (ModelCache.class) {
                if (cache == null) {
                    cache = new ModelCache();
                }
            }
        }
        return cache;
    }


    /**
     * Codes run from "01" to "16" as two-digit strings. Lookups compare against these exact
     * strings, so a caller holding the number 5 must pass "05".
     */
    public ArrayList<ChoiceItem> getSignSuitList() {
        if (signSuitList == null) {
            signSuitList = new ArrayList<>();
            signSuitList.add(new ChoiceItem("01", "本市居民"));
            signSuitList.add(new ChoiceItem("02", "本市常住居民"));
            signSuitList.add(new ChoiceItem("03", "本市户籍居民"));
            signSuitList.add(new ChoiceItem("04", "本市非户籍居民"));
            signSuitList.add(new ChoiceItem("05", "孕产妇"));
            signSuitList.add(new ChoiceItem("06", "0-6岁儿童"));
            signSuitList.add(new ChoiceItem("07", "65岁以上老年人"));
            signSuitList.add(new ChoiceItem("08", "高血压人群"));
            signSuitList.add(new ChoiceItem("09", "35岁及以上原发性高血压人群"));
            signSuitList.add(new ChoiceItem("10", "糖尿病人"));
            signSuitList.add(new ChoiceItem("11", "35岁及以上2型糖尿病人"));
            signSuitList.add(new ChoiceItem("12", "重性精神疾病患者"));
            signSuitList.add(new ChoiceItem("13", "肺结核患者"));
            signSuitList.add(new ChoiceItem("14", "残疾人"));
            signSuitList.add(new ChoiceItem("15", "慢阻肺人群"));
            signSuitList.add(new ChoiceItem("16", "贫困人口"));
        }
        return signSuitList;
    }

    /**
     * Lookup pattern shared by the other *Str methods: build a probe ChoiceItem holding only the
     * code, find its index with ArrayList.indexOf (which calls equals), and return the label at
     * that index. The result is "" for a null code and for a code with no entry. A hit depends on
     * ChoiceItem.equals matching the probe against the stored item with the same code.
     */
    public String getSignSuitStr(String str) {
        if (str != null) {
            // The getter is called twice, but the list is built only on the first call, so both
            // calls see the same list and the index stays valid.
            int index = getSignSuitList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getSignSuitList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Turns a comma-separated list of codes into labels joined by "; ". For example, "01,05"
     * becomes the label for 01, then "; ", then the label for 05.
     */
    public String getSignSuitStrMore(String str) {
        if (str != null) {
            StringBuilder sb = new StringBuilder();
            // Pieces are not trimmed, so "01, 05" looks up " 05" with a leading space.
            // String.split drops trailing empty pieces, so "01," gives a single piece.
            String[] strs = str.split(",");
            for (int i = 0; i < strs.length; i++) {
                String item = strs[i];
                // A separator goes before every piece except the first, even when that piece's
                // lookup returns "". For example, "01,99" ends with a bare "; ".
                if (i != 0) {
                    sb.append("; ");
                }
                sb.append(getSignSuitStr(item));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * This table includes code "0" for the person themselves. The family table below starts at
     * "1", which is why getFamilyRelationName checks for "0" separately.
     */
    public ArrayList<ChoiceItem> getRelationList() {
        if (relationList == null) {
            relationList = new ArrayList<>();
            relationList.add(new ChoiceItem("0", "本人"));
            relationList.add(new ChoiceItem("1", "配偶"));
            relationList.add(new ChoiceItem("2", "子"));
            relationList.add(new ChoiceItem("3", "女"));
            relationList.add(new ChoiceItem("4", "孙"));
            relationList.add(new ChoiceItem("5", "父母"));
            relationList.add(new ChoiceItem("6", "祖辈"));
            relationList.add(new ChoiceItem("7", "兄弟姐妹"));
            relationList.add(new ChoiceItem("8", "其他"));

        }
        return relationList;
    }

    /**
     * Codes 1 to 5 are consecutive and the catch-all "other" entry is 9, so 6 to 8 resolve to "".
     */
    public ArrayList<ChoiceItem> getSignConfirmWayList() {
        if (signConfirmWayList == null) {
            signConfirmWayList = new ArrayList<>();
            signConfirmWayList.add(new ChoiceItem("1", "门诊"));
            signConfirmWayList.add(new ChoiceItem("2", "家庭"));
            signConfirmWayList.add(new ChoiceItem("3", "电话"));
            signConfirmWayList.add(new ChoiceItem("4", "短信"));
            signConfirmWayList.add(new ChoiceItem("5", "网络"));
            signConfirmWayList.add(new ChoiceItem("9", "其他"));
        }
        return signConfirmWayList;
    }

    public String getSignConfirmWayStr(String str) {
        if (str != null) {
            int index = getSignConfirmWayList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getSignConfirmWayList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Uses the same codes and labels as getRelationList but without the "0" self entry.
     */
    public ArrayList<ChoiceItem> getFamilyRelationList() {
        if (familyRelationList == null) {
            familyRelationList = new ArrayList<>();
            familyRelationList.add(new ChoiceItem("1", "配偶"));
            familyRelationList.add(new ChoiceItem("2", "子"));
            familyRelationList.add(new ChoiceItem("3", "女"));
            familyRelationList.add(new ChoiceItem("4", "孙"));
            familyRelationList.add(new ChoiceItem("5", "父母"));
            familyRelationList.add(new ChoiceItem("6", "祖辈"));
            familyRelationList.add(new ChoiceItem("7", "兄弟姐妹"));
            familyRelationList.add(new ChoiceItem("8", "其他"));
        }
        return familyRelationList;
    }

    /**
     * Only "1" and "2" are defined. Any other code, including "0", resolves to "".
     */
    public ArrayList<ChoiceItem> getSexList() {
        if (sexList == null) {
            sexList = new ArrayList<>();
            sexList.add(new ChoiceItem("1", "男"));
            sexList.add(new ChoiceItem("2", "女"));
        }
        return sexList;
    }

    public String getSexTypeStr(String str) {
        if (str != null) {
            int index = getSexList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getSexList().get(index).itemName;
            }
        }
        return "";
    }


    /**
     * The label slot holds an Android drawable resource id written as decimal text by
     * String.valueOf, not words to show. Codes "012" and "613" both point to the msg_fwjl
     * drawable. The order here differs from the title table, which does not matter because lookups
     * go by code.
     */
    public ArrayList<ChoiceItem> getMessageChoosePicList() {
        if (messageChoosePic == null) {
            messageChoosePic = new ArrayList<>();
            messageChoosePic.add(new ChoiceItem("001", String.valueOf(R.drawable.msg_perfect_info)));
            messageChoosePic.add(new ChoiceItem("002", String.valueOf(R.drawable.msg_family)));
            messageChoosePic.add(new ChoiceItem("003", String.valueOf(R.drawable.msg_appoint)));
            messageChoosePic.add(new ChoiceItem("004", String.valueOf(R.drawable.msg_queue)));
            messageChoosePic.add(new ChoiceItem("007", String.valueOf(R.drawable.msg_report)));
            messageChoosePic.add(new ChoiceItem("014", String.valueOf(R.drawable.msg_report_history)));
            messageChoosePic.add(new ChoiceItem("088", String.valueOf(R.drawable.msg_report_family_doctor)));
            messageChoosePic.add(new ChoiceItem("015", String.valueOf(R.drawable.msg_evaluate)));
            messageChoosePic.add(new ChoiceItem("016", String.valueOf(R.drawable.msg_feedback)));
            messageChoosePic.add(new ChoiceItem("017", String.valueOf(R.drawable.msg_appeal)));
            messageChoosePic.add(new ChoiceItem("012", String.valueOf(R.drawable.msg_fwjl)));
            messageChoosePic.add(new ChoiceItem("520", String.valueOf(R.drawable.msg_zxhd)));
            messageChoosePic.add(new ChoiceItem("612", String.valueOf(R.drawable.msg_jkhd)));
            messageChoosePic.add(new ChoiceItem("611", String.valueOf(R.drawable.msg_jkjc)));
            messageChoosePic.add(new ChoiceItem("613", String.valueOf(R.drawable.msg_fwjl)));
        }
        return messageChoosePic;
    }

    /**
     * Uses the same fifteen codes as the picture table, so one message code can be turned into
     * both a title and an icon.
     */
    public ArrayList<ChoiceItem> getMessageChooseTitleList() {
        if (messageChooseTitle == null) {
            messageChooseTitle = new ArrayList<>();
            messageChooseTitle.add(new ChoiceItem("001", "完善信息"));
            messageChooseTitle.add(new ChoiceItem("002", "家庭管理"));
            messageChooseTitle.add(new ChoiceItem("003", "预约挂号"));
            messageChooseTitle.add(new ChoiceItem("004", "排队叫号"));
            messageChooseTitle.add(new ChoiceItem("007", "报告提醒"));
            messageChooseTitle.add(new ChoiceItem("014", "报告历史查询"));
            messageChooseTitle.add(new ChoiceItem("088", "家医签约"));
            messageChooseTitle.add(new ChoiceItem("520", "咨询互动"));
            messageChooseTitle.add(new ChoiceItem("612", "健康活动"));
            messageChooseTitle.add(new ChoiceItem("611", "健康监测"));
            messageChooseTitle.add(new ChoiceItem("613", "服务记录"));
            messageChooseTitle.add(new ChoiceItem("015", "满意度评价"));
            messageChooseTitle.add(new ChoiceItem("016", "意见反馈"));
            messageChooseTitle.add(new ChoiceItem("017", "用户申诉"));
            messageChooseTitle.add(new ChoiceItem("012", "用药提醒"));


        }
        return messageChooseTitle;
    }

    /**
     * Unlike the other lookups, an unknown code does not give "": it gives a fixed numeric string
     * used as a default icon id. Only a null code returns "".
     */
    public String getMessageChoosePic(String str) {
        if (str != null) {
            int index = getMessageChoosePicList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getMessageChoosePicList().get(index).itemName;
            } else {
                // Fixed fallback value, returned as text like the resource ids stored in the
                // table.
                return "2131232063";
            }

        }
        return "";
    }

    /**
     * An unknown code gets a generic system-notice title instead of "". Only a null code returns
     * "".
     */
    public String getMessageChooseTitle(String str) {
        if (str != null) {
            int index = getMessageChooseTitleList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getMessageChooseTitleList().get(index).itemName;
            } else {
                return "系统通知";
            }

        }
        return "";
    }

    /**
     * Codes 231 to 235 are the ranked titles and 999 means unspecified.
     */
    public ArrayList<ChoiceItem> getDoctorTitleList() {
        if (mDoctorTitle == null) {
            mDoctorTitle = new ArrayList<>();
            mDoctorTitle.add(new ChoiceItem("231", "主任医师"));
            mDoctorTitle.add(new ChoiceItem("232", "副主任医师"));
            mDoctorTitle.add(new ChoiceItem("233", "主治医师"));
            mDoctorTitle.add(new ChoiceItem("234", "医师"));
            mDoctorTitle.add(new ChoiceItem("235", "医士"));
            mDoctorTitle.add(new ChoiceItem("999", "未说明"));
        }
        return mDoctorTitle;
    }

    /**
     * Holds sixteen entries. The first eight map a code to a unit name and the last eight map that
     * unit name back to its code. One lookup therefore works in both directions: "01" gives "片"
     * and "片" gives "01". Codes and names never overlap, so indexOf finds exactly one entry for
     * each key.
     */
    public ArrayList<ChoiceItem> getEatMedicineUnitList() {
        if (eatMedicineUnit == null) {
            eatMedicineUnit = new ArrayList<>();
            eatMedicineUnit.add(new ChoiceItem("01", "片"));
            eatMedicineUnit.add(new ChoiceItem("02", "包"));
            eatMedicineUnit.add(new ChoiceItem("03", "克"));
            eatMedicineUnit.add(new ChoiceItem("04", "颗"));
            eatMedicineUnit.add(new ChoiceItem("05", "粒"));
            eatMedicineUnit.add(new ChoiceItem("06", "支"));
            eatMedicineUnit.add(new ChoiceItem("07", "毫克"));
            eatMedicineUnit.add(new ChoiceItem("08", "毫升"));
            eatMedicineUnit.add(new ChoiceItem("片", "01"));
            eatMedicineUnit.add(new ChoiceItem("包", "02"));
            eatMedicineUnit.add(new ChoiceItem("克", "03"));
            eatMedicineUnit.add(new ChoiceItem("颗", "04"));
            eatMedicineUnit.add(new ChoiceItem("粒", "05"));
            eatMedicineUnit.add(new ChoiceItem("支", "06"));
            eatMedicineUnit.add(new ChoiceItem("毫克", "07"));
            eatMedicineUnit.add(new ChoiceItem("毫升", "08"));
        }
        return eatMedicineUnit;
    }

    public String getDoctorTitleStr(String str) {
        if (str != null) {
            int index = getDoctorTitleList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getDoctorTitleList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Returns a unit name when given a code and a code when given a unit name, because the table
     * holds both directions.
     */
    public String getEatMedicineUnit(String str) {
        if (str != null) {
            int index = getEatMedicineUnitList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getEatMedicineUnitList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * The tens digit is the level (1, 2 or 3) and the units digit is the grade, with 0 meaning the
     * level alone. For example, "21" is 二级甲等. Only level three has a fourth grade, "31".
     */
    public ArrayList<ChoiceItem> getHosFullLevelList() {
        if (hosFullLevelList == null) {
            hosFullLevelList = new ArrayList<>();
            hosFullLevelList.add(new ChoiceItem("10", "一级"));
            hosFullLevelList.add(new ChoiceItem("11", "一级甲等"));
            hosFullLevelList.add(new ChoiceItem("12", "一级乙等"));
            hosFullLevelList.add(new ChoiceItem("13", "一级丙等"));
            hosFullLevelList.add(new ChoiceItem("20", "二级"));
            hosFullLevelList.add(new ChoiceItem("21", "二级甲等"));
            hosFullLevelList.add(new ChoiceItem("22", "二级乙等"));
            hosFullLevelList.add(new ChoiceItem("23", "二级丙等"));
            hosFullLevelList.add(new ChoiceItem("30", "三级"));
            hosFullLevelList.add(new ChoiceItem("31", "三级特等"));
            hosFullLevelList.add(new ChoiceItem("32", "三级甲等"));
            hosFullLevelList.add(new ChoiceItem("33", "三级乙等"));
            hosFullLevelList.add(new ChoiceItem("34", "三级丙等"));

        }
        return hosFullLevelList;
    }

    public String getHosFullLevelStr(String str) {
        if (str != null) {
            int index = getHosFullLevelList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getHosFullLevelList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Twenty-one facility kinds with codes "01" to "21". getNatureByName searches this table by
     * label instead of by code.
     */
    public ArrayList<ChoiceItem> getHosNatureList() {
        if (hosNatureList == null) {
            hosNatureList = new ArrayList<>();
            hosNatureList.add(new ChoiceItem("01", "综合医院"));
            hosNatureList.add(new ChoiceItem("02", "体检中心"));
            hosNatureList.add(new ChoiceItem("03", "妇幼保健院"));
            hosNatureList.add(new ChoiceItem("04", "妇产(科)医院"));
            hosNatureList.add(new ChoiceItem("05", "儿童医院"));
            hosNatureList.add(new ChoiceItem("06", "肿瘤医院"));
            hosNatureList.add(new ChoiceItem("07", "心血管病医院"));
            hosNatureList.add(new ChoiceItem("08", "胸科医院"));
            hosNatureList.add(new ChoiceItem("09", "口腔医院"));
            hosNatureList.add(new ChoiceItem("10", "眼科医院"));
            hosNatureList.add(new ChoiceItem("11", "耳鼻喉科医院"));
            hosNatureList.add(new ChoiceItem("12", "血液病医院"));
            hosNatureList.add(new ChoiceItem("13", "精神病医院"));
            hosNatureList.add(new ChoiceItem("14", "传染病医院"));
            hosNatureList.add(new ChoiceItem("15", "皮肤病医院"));
            hosNatureList.add(new ChoiceItem("16", "结核病医院"));
            hosNatureList.add(new ChoiceItem("17", "麻风病医院"));
            hosNatureList.add(new ChoiceItem("18", "职业病医院"));
            hosNatureList.add(new ChoiceItem("19", "骨科医院"));
            hosNatureList.add(new ChoiceItem("20", "康复医院"));
            hosNatureList.add(new ChoiceItem("21", "整形美容"));

        }
        return hosNatureList;
    }

    public String getHosNatureStr(String str) {
        if (str != null) {
            int index = getHosNatureList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getHosNatureList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Uses the same codes as the full-level table but with shortened labels. "21" resolves to 二甲
     * here and to 二级甲等 through getHosFullLevelStr.
     */
    public ArrayList<ChoiceItem> getHosLevelList() {
        if (hosLevelList == null) {
            hosLevelList = new ArrayList<>();
            hosLevelList.add(new ChoiceItem("10", "一级"));
            hosLevelList.add(new ChoiceItem("11", "一甲"));
            hosLevelList.add(new ChoiceItem("12", "一乙"));
            hosLevelList.add(new ChoiceItem("13", "一丙"));
            hosLevelList.add(new ChoiceItem("20", "二级"));
            hosLevelList.add(new ChoiceItem("21", "二甲"));
            hosLevelList.add(new ChoiceItem("22", "二乙"));
            hosLevelList.add(new ChoiceItem("23", "二丙"));
            hosLevelList.add(new ChoiceItem("30", "三级"));
            hosLevelList.add(new ChoiceItem("31", "三特"));
            hosLevelList.add(new ChoiceItem("32", "三甲"));
            hosLevelList.add(new ChoiceItem("33", "三乙"));
            hosLevelList.add(new ChoiceItem("34", "三丙"));

        }
        return hosLevelList;
    }

    public String getHosLevelStr(String str) {
        if (str != null) {
            int index = getHosLevelList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getHosLevelList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Codes 1 to 3 follow a booking request and codes 4 to 6 follow a cancellation request, each
     * as pending, succeeded, failed.
     */
    public ArrayList<ChoiceItem> getAppointStatusList() {
        if (appointStatusList == null) {
            appointStatusList = new ArrayList<>();
            appointStatusList.add(new ChoiceItem("1", "预约申请中"));
            appointStatusList.add(new ChoiceItem("2", "预约申请成功"));
            appointStatusList.add(new ChoiceItem("3", "预约申请失败"));
            appointStatusList.add(new ChoiceItem("4", "取消预约中"));
            appointStatusList.add(new ChoiceItem("5", "取消预约成功"));
            appointStatusList.add(new ChoiceItem("6", "取消预约失败"));

        }
        return appointStatusList;
    }

    public String getAppointStatusStr(String str) {
        if (str != null) {
            int index = getAppointStatusList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getAppointStatusList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Codes 0 to 4 name the room sizes and 9 is the catch-all. Codes 5 to 8 resolve to "".
     */
    public ArrayList<ChoiceItem> getRoomTypeList() {
        if (roomTypeList == null) {
            roomTypeList = new ArrayList<>();
            roomTypeList.add(new ChoiceItem("0", "普通房"));
            roomTypeList.add(new ChoiceItem("1", "单人房"));
            roomTypeList.add(new ChoiceItem("2", "双人房"));
            roomTypeList.add(new ChoiceItem("3", "三人房"));
            roomTypeList.add(new ChoiceItem("4", "四人房"));
            roomTypeList.add(new ChoiceItem("9", "其它"));
        }
        return roomTypeList;
    }

    public String getRoomtTypeStr(String str) {
        if (str != null) {
            int index = getRoomTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getRoomTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * These two codes are a separate scheme from getMyCardTypeList. There, "01" is the resident
     * identity card, while here it is a social-security card.
     */
    public ArrayList<ChoiceItem> getCardTypeList() {
        if (cardTypeList == null) {
            cardTypeList = new ArrayList<>();
            cardTypeList.add(new ChoiceItem("01", "社保卡"));
            cardTypeList.add(new ChoiceItem("02", "就诊卡"));
        }
        return cardTypeList;
    }

    /**
     * This class has no code-to-label method for this table. getDisplayName(code,
     * getTerminationReasonList()) resolves it. "99" is the catch-all reason.
     */
    public ArrayList<ChoiceItem> getTerminationReasonList() {
        if (terminationReasonList == null) {
            terminationReasonList = new ArrayList<>();
            terminationReasonList.add(new ChoiceItem("01", "地址换了无法继续享受签约服务"));
            terminationReasonList.add(new ChoiceItem("02", "服务态度不好"));
            terminationReasonList.add(new ChoiceItem("03", "服务不守时"));
            terminationReasonList.add(new ChoiceItem("04", "感觉没什么效果"));
            terminationReasonList.add(new ChoiceItem("05", "医生太忙了老预约不上"));
            terminationReasonList.add(new ChoiceItem("06", "个人原因无法继续享受服务"));
            terminationReasonList.add(new ChoiceItem("99", "其他"));

        }
        return terminationReasonList;
    }

    /**
     * Code "5" is an explicit unknown blood type, while any code outside 1 to 5 resolves to "".
     */
    public ArrayList<ChoiceItem> getBloodTypeList() {
        if (bloodTypeList == null) {
            bloodTypeList = new ArrayList<>();
            bloodTypeList.add(new ChoiceItem("1", "A型"));
            bloodTypeList.add(new ChoiceItem("2", "B型"));
            bloodTypeList.add(new ChoiceItem("3", "O型"));
            bloodTypeList.add(new ChoiceItem("4", "AB型"));
            bloodTypeList.add(new ChoiceItem("5", "未知血型"));
        }
        return bloodTypeList;
    }


    public String getBloodTypeStr(String str) {
        if (str != null) {
            int index = getBloodTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getBloodTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Only "10" and "20" exist, so any other marital code resolves to "".
     */
    public ArrayList<ChoiceItem> getMarriageTypeList() {
        if (marriageTypeList == null) {
            marriageTypeList = new ArrayList<>();
            marriageTypeList.add(new ChoiceItem("10", "未婚"));
            marriageTypeList.add(new ChoiceItem("20", "已婚"));
        }
        return marriageTypeList;
    }

    public String getMarriageTypeStr(String str) {
        if (str != null) {
            int index = getMarriageTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getMarriageTypeList().get(index).itemName;
            }
        }
        return "";
    }


    /**
     * Codes are not consecutive. Only the thirteen listed values resolve, for example "24" but not
     * "25".
     */
    public ArrayList<ChoiceItem> getJobTypeList() {
        if (jobTypeList == null) {
            jobTypeList = new ArrayList<>();
            jobTypeList.add(new ChoiceItem("11", "国家公务员"));
            jobTypeList.add(new ChoiceItem("13", "专业技术人员"));
            jobTypeList.add(new ChoiceItem("17", "职员"));
            jobTypeList.add(new ChoiceItem("21", "企业管理人员"));
            jobTypeList.add(new ChoiceItem("24", "工人"));
            jobTypeList.add(new ChoiceItem("27", "农民"));
            jobTypeList.add(new ChoiceItem("31", "学生"));
            jobTypeList.add(new ChoiceItem("37", "现役军人"));
            jobTypeList.add(new ChoiceItem("51", "自由职业者"));
            jobTypeList.add(new ChoiceItem("54", "个体经营者"));
            jobTypeList.add(new ChoiceItem("70", "无业人员"));
            jobTypeList.add(new ChoiceItem("80", "退(离)休人员"));
            jobTypeList.add(new ChoiceItem("90", "其他"));
        }
        return jobTypeList;
    }

    public String getJobTypeStr(String str) {
        if (str != null) {
            int index = getJobTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getJobTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Six dietary preferences coded "01" to "06".
     */
    public ArrayList<ChoiceItem> getDietTypeList() {
        if (dietTypeList == null) {
            dietTypeList = new ArrayList<>();
            dietTypeList.add(new ChoiceItem("01", "荤素均衡"));
            dietTypeList.add(new ChoiceItem("02", "偏好吃荤"));
            dietTypeList.add(new ChoiceItem("03", "偏好吃素"));
            dietTypeList.add(new ChoiceItem("04", "偏好咸的"));
            dietTypeList.add(new ChoiceItem("05", "偏好油的"));
            dietTypeList.add(new ChoiceItem("06", "偏好甜的"));

        }
        return dietTypeList;
    }

    public String getDietTypeStr(String str) {
        if (str != null) {
            int index = getDietTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getDietTypeList().get(index).itemName;
            }
        }
        return "";
    }


    /**
     * Three smoking frequencies, from daily ("01") to never ("03").
     */
    public ArrayList<ChoiceItem> getSmokeTypeList() {
        if (smokeTypeList == null) {
            smokeTypeList = new ArrayList<>();
            smokeTypeList.add(new ChoiceItem("01", "每天吸烟"));
            smokeTypeList.add(new ChoiceItem("02", "偶尔吸烟"));
            smokeTypeList.add(new ChoiceItem("03", "从不吸烟"));

        }
        return smokeTypeList;
    }

    public String getSmokeTypeStr(String str) {
        if (str != null) {
            int index = getSmokeTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getSmokeTypeList().get(index).itemName;
            }
        }
        return "";
    }


    /**
     * Drinking frequencies use the same order as the smoking table: daily, occasional, never.
     */
    public ArrayList<ChoiceItem> getDrinkTypeList() {
        if (drinkTypeList == null) {
            drinkTypeList = new ArrayList<>();
            drinkTypeList.add(new ChoiceItem("01", "每天喝酒"));
            drinkTypeList.add(new ChoiceItem("02", "偶尔喝酒"));
            drinkTypeList.add(new ChoiceItem("03", "从不喝酒"));

        }
        return drinkTypeList;
    }

    public String getDrinkTypeStr(String str) {
        if (str != null) {
            int index = getDrinkTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getDrinkTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Exercise frequencies coded "01" to "04", from daily down to none.
     */
    public ArrayList<ChoiceItem> getMotionTypeList() {
        if (motionTypeList == null) {
            motionTypeList = new ArrayList<>();
            motionTypeList.add(new ChoiceItem("01", "每天运动"));
            motionTypeList.add(new ChoiceItem("02", "每周一次以上"));
            motionTypeList.add(new ChoiceItem("03", "偶尔运动"));
            motionTypeList.add(new ChoiceItem("04", "不运动"));

        }
        return motionTypeList;
    }

    public String getMotionTypeStr(String str) {
        if (str != null) {
            int index = getMotionTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getMotionTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Codes start at "0" for pending. Later codes cover cancelled, accepted, approved and
     * rejected.
     */
    public ArrayList<ChoiceItem> getAppealStepTypeList() {
        if (appealStepTypeList == null) {
            appealStepTypeList = new ArrayList<>();
            appealStepTypeList.add(new ChoiceItem("0", "待处理"));
            appealStepTypeList.add(new ChoiceItem("1", "已取消"));
            appealStepTypeList.add(new ChoiceItem("2", "已受理"));
            appealStepTypeList.add(new ChoiceItem("3", "审核通过"));
            appealStepTypeList.add(new ChoiceItem("4", "审核不通过"));


        }
        return appealStepTypeList;
    }

    public String getAppealStepTypeStr(String str) {
        if (str != null) {
            int index = getAppealStepTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getAppealStepTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Only two appeal kinds exist, "01" and "02".
     */
    public ArrayList<ChoiceItem> getAppealTypeList() {
        if (appealTypeList == null) {
            appealTypeList = new ArrayList<>();
            appealTypeList.add(new ChoiceItem("01", "账号申诉"));
            appealTypeList.add(new ChoiceItem("02", "证件申诉"));


        }
        return appealTypeList;
    }

    public String getAppealTypeStr(String str) {
        if (str != null) {
            int index = getAppealTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getAppealTypeList().get(index).itemName;
            }
        }
        return "";
    }

    public String getCardTypeStr(String str) {
        if (str != null) {
            int index = getCardTypeList().indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getCardTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Same lookup as the *Str methods but for any list passed in, for example getDisplayName("99",
     * getTerminationReasonList()). A null value returns "" without touching origData. Any other
     * value needs a non-null origData.
     */
    public String getDisplayName(String value, ArrayList<ChoiceItem> origData) {
        if (value != null) {
            int index = origData.indexOf(new ChoiceItem(value));
            if (-1 != index) {
                return origData.get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Code "0" is answered directly because the family table has no "0" entry; without this check,
     * "0" would resolve to "". Codes "1" to "8" go through the table.
     */
    public String getFamilyRelationName(String value) {
        if (value != null) {
            if ("0".equals(value))
                return "本人";
            int index = getFamilyRelationList().indexOf(new ChoiceItem(value));
            if (-1 != index)
                return getFamilyRelationList().get(index).itemName;
        }
        return "";
    }

    /**
     * The relation table already maps "0" to 本人, so this check returns the same label the lookup
     * would and only skips the search.
     */
    public String getRelationName(String value) {
        if (value != null) {
            if ("0".equals(value))
                return "本人";
            int index = getRelationList().indexOf(new ChoiceItem(value));
            if (-1 != index)
                return getRelationList().get(index).itemName;
        }
        return "";
    }

    /**
     * Codes "01" to "04" from getNationalityList. The same codes select the card table in
     * getMyCardTypeList.
     */
    public String getNationalityStr(String value) {
        if (value != null) {
            int index = getNationalityList().indexOf(new ChoiceItem(value));
            if (-1 != index)
                return getNationalityList().get(index).itemName;
        }
        return "";
    }

    /**
     * Reads getReportType, which builds the list on first use like the *List getters despite the
     * shorter name.
     */
    public String getReportTypeStr(String value) {
        if (value != null) {
            int index = getReportType().indexOf(new ChoiceItem(value));
            if (-1 != index)
                return getReportType().get(index).itemName;
        }
        return "";
    }

    public String getReportSourceStr(String value) {
        if (value != null) {
            int index = getReportSource().indexOf(new ChoiceItem(value));
            if (-1 != index)
                return getReportSource().get(index).itemName;
        }
        return "";
    }

    /**
     * Two report kinds, "1" and "2", compared as strings.
     */
    public ArrayList<ChoiceItem> getReportType() {
        if (reportTypeList == null) {
            reportTypeList = new ArrayList<>();
            reportTypeList.add(new ChoiceItem("1", "检查报告"));
            reportTypeList.add(new ChoiceItem("2", "检验报告"));
        }
        return reportTypeList;
    }

    /**
     * Starts at "00" for an unknown source, so "00" resolves to a label while a missing code
     * resolves to "".
     */
    public ArrayList<ChoiceItem> getReportSource() {
        if (reportSourceList == null) {
            reportSourceList = new ArrayList<>();
            reportSourceList.add(new ChoiceItem("00", "未知"));
            reportSourceList.add(new ChoiceItem("01", "门诊"));
            reportSourceList.add(new ChoiceItem("02", "急诊"));
            reportSourceList.add(new ChoiceItem("03", "留观"));
            reportSourceList.add(new ChoiceItem("04", "住院"));
            reportSourceList.add(new ChoiceItem("05", "体检"));
        }
        return reportSourceList;
    }


    /**
     * The four codes here are the only values getMyCardTypeList recognises.
     */
    public ArrayList<ChoiceItem> getNationalityList() {
        if (nationalityList == null) {
            nationalityList = new ArrayList<>();
            nationalityList.add(new ChoiceItem("01", "中国"));
            nationalityList.add(new ChoiceItem("02", "中国香港澳门"));
            nationalityList.add(new ChoiceItem("03", "中国台湾"));
            nationalityList.add(new ChoiceItem("04", "海外"));
        }
        return nationalityList;
    }

    /**
     * Replaced by a new list on every getMyCardTypeList call, so it only ever holds the most
     * recent result.
     */
    ArrayList<ChoiceItem> myCardTypeList;

    /**
     * Builds a new list on each call, choosing the documents for one nationality code. "01" gives
     * three documents, "02", "03" and "04" give one each, and any other value, including null,
     * gives an empty list.
     */
    public ArrayList<ChoiceItem> getMyCardTypeList(String nationalityType) {
        myCardTypeList = new ArrayList<>();
        if ("01".equals(nationalityType)) {
            myCardTypeList.add(new ChoiceItem("01", "居民身份证"));
            myCardTypeList.add(new ChoiceItem("04", "军官证"));
            myCardTypeList.add(new ChoiceItem("11", "出生证明"));
        } else if ("02".equals(nationalityType)) {
            myCardTypeList.add(new ChoiceItem("06", "港澳居民来往内地通行证"));

        } else if ("03".equals(nationalityType)) {
            myCardTypeList.add(new ChoiceItem("07", "台湾居民来往内地通行证"));

        } else if ("04".equals(nationalityType)) {
            myCardTypeList.add(new ChoiceItem("03", "护照"));
        }
        return myCardTypeList;
    }

    /**
     * Builds the card list twice, once to find the index and once to read the label. This works
     * because both builds produce the same entries in the same order for a given nationality. For
     * example, ("01", "11") finds index 2 and returns the birth-certificate label.
     */
    public String getMyCardTypeStr(String nationalityType, String str) {
        int index = getMyCardTypeList(nationalityType).indexOf(new ChoiceItem(str));
        if (-1 != index) {
            return getMyCardTypeList(nationalityType).get(index).itemName;
        }
        return "";
    }


    /**
     * Card lookup without a known nationality: it tries the tables for "01" to "04" in that order
     * and returns the first label found. For example, "03" is absent from the first three tables
     * and resolves to the passport label from the "04" table. A code absent from all four gives
     * "".
     */
    public String getMyCardTypeStr1(String str) {
        // Holds the four nationality codes accepted by getMyCardTypeList.
        String[] familyRelationStrings = new String[]{"01", "02", "03", "04"};
        // Overwritten on the first pass of the loop, so this starting value is never used for a
        // lookup.
        String relationCode = familyRelationStrings[0];
        for (int i = 0; i < familyRelationStrings.length; i++) {
            relationCode = familyRelationStrings[i];
            int index = getMyCardTypeList(relationCode).indexOf(new ChoiceItem(str));
            if (-1 != index) {
                return getMyCardTypeList(relationCode).get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Reverse lookup by exact label, returning the whole item (code and label) or null. For
     * example, "儿童医院" gives the item with code "05".
     */
    public ChoiceItem getNatureByName(String str) {
        // The method reads the hosNatureList field directly, so the getter must run first to fill
        // it.
        if (hosNatureList == null)
            getHosNatureList();
        // Empty input returns null before the search, after the list has already been built.
        if (StringUtil.isEmpty(str))
            return null;
        int size = hosNatureList.size();
        ChoiceItem data = null;
        // data holds the current item. An exact label match breaks out with that item. Reaching
        // the last index without a match resets data to null, so a failed search returns null
        // instead of the last item. An empty list skips the loop and also returns null.
        for (int i = 0; i < size; i++) {
            data = hosNatureList.get(i);
            if (str.equals(data.itemName))
                break;
            if (i == size - 1)
                data = null;
        }
        return data;

    }

    /**
     * Same reverse search as getNatureByName, over the full-level labels. "二级甲等" gives code "21",
     * while the short form "二甲" returns null because it appears only in hosLevelList.
     */
    public ChoiceItem getFullLevelByName(String str) {
        // Builds the list first because the search reads the field directly.
        if (hosFullLevelList == null)
            getHosFullLevelList();
        if (StringUtil.isEmpty(str))
            return null;
        int size = hosFullLevelList.size();
        ChoiceItem data = null;
        // A match breaks out with the current item. If the last item does not match, data is
        // cleared so that no item is returned.
        for (int i = 0; i < size; i++) {
            data = hosFullLevelList.get(i);
            if (str.equals(data.itemName))
                break;
            if (i == size - 1)
                data = null;
        }
        return data;

    }


    /**
     * 获取评价
     */
    public String getEvaluateStr(int evaluate) {
        // Scores 5 down to 1 map to labels from best to worst. Score 0, negative values and values
        // above 5 all give "".
        switch (evaluate) {
            case 5:
                return "很棒的";

            case 4:
                return "不错呦";

            case 3:
                return "一般般";

            case 2:
                return "不满意";

            case 1:
                return "小失望";

            case 0:
                return "";
        }
        return "";
    }

}
