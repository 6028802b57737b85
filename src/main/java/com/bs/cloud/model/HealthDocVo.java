/*
 * Defines the data shape of a person's health document: one outer object holding four sections
 * that are plain field containers. Healthrecord carries record metadata and physical measurements,
 * Baseinfo carries personal details, LifeStyle carries habit answers, and PastHistory holds lists
 * of history entries. No method computes, validates or converts anything. Every getter and setter
 * only reads or writes its public field, so data reaches these objects either through the
 * accessors or by direct field assignment, with the same result. The classes share no state beyond
 * what a caller places in them, and there is no required order of calls.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

/**
 * Extends BaseVo from the same package, so it needs no import. None of the four sections is
 * initialised here, so each stays null until a caller assigns it. Code reading a section such as
 * healthrecord.height must check the section for null first. The outer class has no accessors of
 * its own; its sections are read and written as public fields.
 */
public class HealthDocVo extends BaseVo {
    /**
     * Record-level section. Unlike the other sections, its type mixes int measurements with string
     * codes.
     */
    public Healthrecord healthrecord;
    public Baseinfo baseinfo;
    /**
     * Habit answers. Every value is a string except one int sleep field.
     */
    public LifeStyle lifeStyle;
    /**
     * Holds only lists. Each list may be null, empty or filled, and nothing here sets an empty
     * default.
     */
    public PastHistory pastHistory;

    /**
     * Static nested, so it can be created without an enclosing HealthDocVo. It groups record
     * metadata (signing, creator, dates), the person's administrative links (region, committee,
     * hospital, doctor) and measurements taken on the record. String fields default to null and
     * int fields default to 0.
     */
    public static class Healthrecord extends BaseModel
    {
        public String phrId;
        /**
         * 签名标志
         */
        public String signFlag;
        /**
         * 基础信息，体位
         */
        public String cy_standing;
        /**
         *基础信息，测量时的体温情况 36.0-37.3，37.4-38.0， <36.0，>=38.0 ：
         */
        public String cy_temp_permit;
        /**
         *基础信息，乡镇街道
         */
        public String regionCode;
        /**
         *基础信息，是否为本人
         */
        public String masterFlag;
        /**
         *基础信息，与户主关系码
         */
        public String relaCode;
        /**
         *基础信息，所属公安派出所
         */
        public String cy_police_station ;
        /**
         *基础信息，所属居(村）委会
         */
        public String cy_neig_commi;
        /**
         *基础信息，所属医院
         */
        public String cy_hospital;
        /**
         *基础信息，责任医生
         */
        public String manaDoctorId;
        /**
         *基础信息，责任医生所属单位
         */
        public String manaUnitId;
        /**
         *基础信息，特殊人群编码
         */
        public String cy_special_group;
        /**
         *基础信息，父亲名称
         */
        public String fatherName;
        /**
         *基础信息，母亲名称
         */
        public String motherName;
        /**
         *基础信息，配偶名称
         */
        public String partnerName;
        /**
         *基础信息，死亡标志
         */
        public String deadFlag;
        /**
         *基础信息，死亡原因
         */
        public String deadReason;
        /**
         *收缩压
         */
        public  int cy_syst_blood_press;
        /**
         *舒张压
         */
        public  int cy_dias_blood_press;
        /**
         *身高（cm）
         */
        public  int height;
        /**
         *体重（kg）
         */
        public  int weight;
        /**
         *BMI
         */
        public  String cy_bmi;
        /**
         *腰围
         */
        public  int cy_waist;
        /**
         *创建单位
         */
        public String createUnit;
        /**
         *创建人
         */
        public String createUser;
        /**
         *创建护士
         */
        public String cy_create_nurse;
        /**
         *创建日期 规范格式yyyyMMdd
         */
        public  String createDate;
        /**
         *最后更新时间 规范格式yyyyMMdd
         */
        public  String lastModifyDate;
        /**
         *填表地点
         */
        public String cyRecordPlace;
        /**
         *阳光工程
         */
        public String cy_sun_project;
        /**
         *住院病历是否隐藏
         */
        public String hide;


        /**
         * Every accessor pair in this class follows the same pattern. The setter assigns its
         * argument unchanged, with no null check, trimming or range check, and the getter returns
         * the stored value. Because the fields are public, a direct assignment skips nothing and
         * has the same effect as the setter.
         */
        public void setPhrId(String phrId) {
            this.phrId = phrId;
        }
        public String getPhrId() {
            return phrId;
        }
        public void setSignFlag(String signFlag) {
            this.signFlag = signFlag;
        }
        public String getSignFlag() {
            return signFlag;
        }
        public void setCy_standing(String cy_standing) {
            this.cy_standing = cy_standing;
        }
        public String getCy_standing() {
            return cy_standing;
        }
        /**
         * Stores the band label as whatever string the caller passes. Nothing maps a reading to
         * one of the four listed bands or rejects other text. Going by the listed bounds, a
         * reading of 37.3 falls in the first band, 37.4 in the second, and 38.0 in the last.
         */
        public void setCy_temp_permit(String cy_temp_permit) {
            this.cy_temp_permit = cy_temp_permit;
        }
        public String getCy_temp_permit() {
            return cy_temp_permit;
        }
        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }
        public String getRegionCode() {
            return regionCode;
        }
        public void setMasterFlag(String masterFlag) {
            this.masterFlag = masterFlag;
        }
        public String getMasterFlag() {
            return masterFlag;
        }
        public void setRelaCode(String relaCode) {
            this.relaCode = relaCode;
        }
        public String getRelaCode() {
            return relaCode;
        }
        public void setCy_police_station(String cy_police_station) {
            this.cy_police_station = cy_police_station;
        }
        public String getCy_police_station() {
            return cy_police_station;
        }
        public void setCy_neig_commi(String cy_neig_commi) {
            this.cy_neig_commi = cy_neig_commi;
        }
        public String getCy_neig_commi() {
            return cy_neig_commi;
        }
        public void setCy_hospital(String cy_hospital) {
            this.cy_hospital = cy_hospital;
        }
        public String getCy_hospital() {
            return cy_hospital;
        }
        public void setManaDoctorId(String manaDoctorId) {
            this.manaDoctorId = manaDoctorId;
        }
        public String getManaDoctorId() {
            return manaDoctorId;
        }
        public void setManaUnitId(String manaUnitId) {
            this.manaUnitId = manaUnitId;
        }
        public String getManaUnitId() {
            return manaUnitId;
        }
        public void setCy_special_group(String cy_special_group) {
            this.cy_special_group = cy_special_group;
        }
        public String getCy_special_group() {
            return cy_special_group;
        }
        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }
        public String getFatherName() {
            return fatherName;
        }
        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }
        public String getMotherName() {
            return motherName;
        }
        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }
        public String getPartnerName() {
            return partnerName;
        }
        public void setDeadFlag(String deadFlag) {
            this.deadFlag = deadFlag;
        }
        public String getDeadFlag() {
            return deadFlag;
        }
        public void setDeadReason(String deadReason) {
            this.deadReason = deadReason;
        }
        public String getDeadReason() {
            return deadReason;
        }
        /**
         * Both pressures are whole-number ints that default to 0. A record whose pressures were
         * never set therefore reads 0, the same as an explicit zero. Each value is stored as
         * given, with no range check and no comparison between the two.
         */
        public void setCy_syst_blood_press(int cy_syst_blood_press) {
            this.cy_syst_blood_press = cy_syst_blood_press;
        }
        public int getCy_syst_blood_press() {
            return cy_syst_blood_press;
        }
        public void setCy_dias_blood_press(int cy_dias_blood_press) {
            this.cy_dias_blood_press = cy_dias_blood_press;
        }
        public int getCy_dias_blood_press() {
            return cy_dias_blood_press;
        }
        /**
         * Height and weight are ints, so they hold only whole centimetres and kilograms. A caller
         * with a reading such as 172.5 cm has to round or truncate it before storing. An unset
         * value reads 0.
         */
        public void setHeight(int height) {
            this.height = height;
        }
        public int getHeight() {
            return height;
        }
        public void setWeight(int weight) {
            this.weight = weight;
        }
        public int getWeight() {
            return weight;
        }
        /**
         * BMI is kept as a string and is never derived from height or weight here. Changing either
         * of those leaves this value as it was last set. By the usual formula, 70 kg at 170 cm
         * gives about 24.2.
         */
        public void setCy_bmi(String cy_bmi) {
            this.cy_bmi = cy_bmi;
        }
        public String getCy_bmi() {
            return cy_bmi;
        }
        /**
         * Waist is an int like the other measurements, so an unset waist reads 0.
         */
        public void setCy_waist(int cy_waist) {
            this.cy_waist = cy_waist;
        }
        public int getCy_waist() {
            return cy_waist;
        }
        public void setCreateUnit(String createUnit) {
            this.createUnit = createUnit;
        }
        public String getCreateUnit() {
            return createUnit;
        }
        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }
        public String getCreateUser() {
            return createUser;
        }
        public void setCy_create_nurse(String cy_create_nurse) {
            this.cy_create_nurse = cy_create_nurse;
        }
        public String getCy_create_nurse() {
            return cy_create_nurse;
        }
        /**
         * The yyyyMMdd form noted on the field is not parsed or checked. Any string, including
         * null or a value of the wrong length, is stored as given. Eight digits in year, month,
         * day order is the only form the field comment describes.
         */
        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
        public String getCreateDate() {
            return createDate;
        }
        /**
         * Passing a new value does not touch createDate. The two dates are set independently.
         */
        public void setLastModifyDate(String lastModifyDate) {
            this.lastModifyDate = lastModifyDate;
        }
        public String getLastModifyDate() {
            return lastModifyDate;
        }
        public void setCyRecordPlace(String cyRecordPlace) {
            this.cyRecordPlace = cyRecordPlace;
        }
        public String getCyRecordPlace() {
            return cyRecordPlace;
        }
        public void setCy_sun_project(String cy_sun_project) {
            this.cy_sun_project = cy_sun_project;
        }
        public String getCy_sun_project() {
            return cy_sun_project;
        }
        /**
         * Kept as a string flag. Nothing in this class interprets its value.
         */
        public void setHide(String hide) {
            this.hide = hide;
        }
        public String getHide() {
            return hide;
        }
    }
    /**
     * Static nested holder for personal details. Every field is a String, codes included, so
     * values such as blood type or marital status are kept exactly as the caller supplies them.
     * All fields start as null.
     */
    public static class Baseinfo  extends BaseModel
    {
        /**
         * Starts null and, like the other fields, is never generated here.
         */
        public String empiId;
        public String title;
        /**
         * 接收码，1男，2女，6男性变性，7女性变性
         */
        public String sex;
        /**
         * Kept as a string with no format enforced. Any date form the caller uses is passed
         * through unchanged.
         */
        public String dateOfBirth;
        /**
         * Stored as a string, so leading zeros and any letters in the number are kept as given.
         */
        public String idCard;
        public String bloodType;
        public String levelEducation;
        public String workCode;
        public String marital;
        public String nationalityCode;
        public String nation;
        public String payWay;
        public String contactTitle;
        public String contactMobile;
        public String workPlace;    //基础信息， 工作单位
        public String phoneNumber;
        public String registeredPermanent;
        public String address;
        public String zipCode;
        public String rhbloodType;

        public void setEmpiId(String empiId) {
            this.empiId = empiId;
        }
        public String getEmpiId() {
            return empiId;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getTitle() {
            return title;
        }
        /**
         * The codes listed on the field are strings such as "1" or "2", not numbers. The setter
         * accepts any string, including codes outside that list and null.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }
        public String getSex() {
            return sex;
        }
        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }
        public String getDateOfBirth() {
            return dateOfBirth;
        }
        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
        public String getIdCard() {
            return idCard;
        }
        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }
        public String getBloodType() {
            return bloodType;
        }
        public void setLevelEducation(String levelEducation) {
            this.levelEducation = levelEducation;
        }
        public String getLevelEducation() {
            return levelEducation;
        }
        public void setWorkCode(String workCode) {
            this.workCode = workCode;
        }
        public String getWorkCode() {
            return workCode;
        }
        public void setMarital(String marital) {
            this.marital = marital;
        }
        public String getMarital() {
            return marital;
        }
        public void setNationalityCode(String nationalityCode) {
            this.nationalityCode = nationalityCode;
        }
        public String getNationalityCode() {
            return nationalityCode;
        }
        public void setNation(String nation) {
            this.nation = nation;
        }
        public String getNation() {
            return nation;
        }
        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }
        public String getPayWay() {
            return payWay;
        }
        public void setContactTitle(String contactTitle) {
            this.contactTitle = contactTitle;
        }
        public String getContactTitle() {
            return contactTitle;
        }
        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }
        public String getContactMobile() {
            return contactMobile;
        }
        public void setWorkPlace(String workPlace) {
            this.workPlace = workPlace;
        }
        public String getWorkPlace() {
            return workPlace;
        }
        /**
         * Stored as a separate field from contactMobile. Setting one does not change the other.
         */
        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
        public String getPhoneNumber() {
            return phoneNumber;
        }
        public void setRegisteredPermanent(String registeredPermanent) {
            this.registeredPermanent = registeredPermanent;
        }
        public String getRegisteredPermanent() {
            return registeredPermanent;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public String getAddress() {
            return address;
        }
        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
        public String getZipCode() {
            return zipCode;
        }

        /**
         * Kept apart from bloodType. Each of the two blood fields is set on its own, and neither
         * is derived from the other.
         */
        public void setRhbloodType(String rhbloodType) {
            this.rhbloodType = rhbloodType;
        }
        public String getRhbloodType() {
            return rhbloodType;
        }
    }
    /**
     * Static nested container for history entries. All three lists declare AllergyHistory as their
     * element type, so every entry in any of them carries pastHisTypeCode, confirmDate and
     * diseaseText. The lists are public, have no accessors and start as null.
     */
    public static class PastHistory extends BaseModel
    {
        public List<AllergyHistory> allergyHistory;
        /**
         * Elements are AllergyHistory objects. Their pastHisTypeCode field can mark which history
         * kind each entry belongs to.
         */
        public List<AllergyHistory> bloodTransfusion;
        /**
         * Also holds AllergyHistory elements, so its entries carry a confirmDate field as well.
         */
        public List<AllergyHistory> exposureHistory;
    }
     /**
      * Declared without static, so it is an inner class. Each instance is bound to an enclosing
      * HealthDocVo and must be created through one, for example outer.new BloodTransfusion().
      * Apart from that, its fields match AllergyHistory.
      */
     public class BloodTransfusion extends BaseModel
    {
        public String pastHisTypeCode; //所属的既往史类型
        public String confirmDate;
        public String diseaseText;
        public void setPastHisTypeCode(String pastHisTypeCode) {
            this.pastHisTypeCode = pastHisTypeCode;
        }
        public String getPastHisTypeCode() {
            return pastHisTypeCode;
        }
        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }
        public String getConfirmDate() {
            return confirmDate;
        }
        public void setDiseaseText(String diseaseText) {
            this.diseaseText = diseaseText;
        }
        public String getDiseaseText() {
            return diseaseText;
        }
    }
     /**
      * Also an inner class, tied to an enclosing HealthDocVo instance in the same way. It has only
      * a type code and a text, with no date field.
      */
     public class ExposureHistory extends BaseModel
    {
        public String pastHisTypeCode; //所属的既往史类型
        public String diseaseText;
        public void setPastHisTypeCode(String pastHisTypeCode) {
            this.pastHisTypeCode = pastHisTypeCode;
        }
        public String getPastHisTypeCode() {
            return pastHisTypeCode;
        }
        public void setDiseaseText(String diseaseText) {
            this.diseaseText = diseaseText;
        }
        public String getDiseaseText() {
            return diseaseText;
        }
    }
    /**
     * Static nested entry type, and the element type of all three PastHistory lists.
     * pastHisTypeCode records which history kind an entry belongs to, which lets one element type
     * serve several lists. The date and text are plain strings with no format enforced.
     */
    public static class AllergyHistory extends BaseModel
    {
        public String pastHisTypeCode; //所属的既往史类型
        public String confirmDate;
        public String diseaseText;
        public void setPastHisTypeCode(String pastHisTypeCode) {
            this.pastHisTypeCode = pastHisTypeCode;
        }
        public String getPastHisTypeCode() {
            return pastHisTypeCode;
        }
        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }
        public String getConfirmDate() {
            return confirmDate;
        }
        public void setDiseaseText(String diseaseText) {
            this.diseaseText = diseaseText;
        }
        public String getDiseaseText() {
            return diseaseText;
        }
    }
    /**
     * Static nested holder for habit answers. Counts such as cigarettes, drinks and meals are
     * strings rather than numbers, so no arithmetic or range check applies to them here. Only
     * sackTime is numeric.
     */
    public static class LifeStyle extends BaseModel
    {
        /**
         * Each flag and its matching count field are independent. For example, nothing clears
         * cy_smoke_num when smokeFlag changes.
         */
        public String smokeFlag;
        public String cy_smoke_num;
        public String drinkFlag;
        public String drinkTypeCode;
        public String cy_drink_num;
        public String drinkFreqCode;
        public String eateHabit;
        public String cy_eate_num;
        public String cy_practice;//锻炼情况
        public String trainFreqCode;//锻炼频率
        public String cy_practice_type;//锻炼方式
        public String cy_practice_time;//锻炼时长
        public String cy_sleep;//睡觉习惯


        /**
         * The only int in this class, so an unset sleep time reads 0, the same as an explicit
         * zero.
         */
        public int sackTime;//入睡时长
        public String cy_psychology;//心理调节

        public void setSmokeFlag(String smokeFlag) {
            this.smokeFlag = smokeFlag;
        }
        public String getSmokeFlag() {
            return smokeFlag;
        }
        public void setCy_smoke_num(String cy_smoke_num) {
            this.cy_smoke_num = cy_smoke_num;
        }
        public String getCy_smoke_num() {
            return cy_smoke_num;
        }
        public void setDrinkFlag(String drinkFlag) {
            this.drinkFlag = drinkFlag;
        }
        public String getDrinkFlag() {
            return drinkFlag;
        }
        public void setDrinkTypeCode(String drinkTypeCode) {
            this.drinkTypeCode = drinkTypeCode;
        }
        public String getDrinkTypeCode() {
            return drinkTypeCode;
        }
        public void setCy_drink_num(String cy_drink_num) {
            this.cy_drink_num = cy_drink_num;
        }
        public String getCy_drink_num() {
            return cy_drink_num;
        }
        public void setDrinkFreqCode(String drinkFreqCode) {
            this.drinkFreqCode = drinkFreqCode;
        }
        public String getDrinkFreqCode() {
            return drinkFreqCode;
        }
        public void setEateHabit(String eateHabit) {
            this.eateHabit = eateHabit;
        }
        public String getEateHabit() {
            return eateHabit;
        }
        public void setCy_eate_num(String cy_eate_num) {
            this.cy_eate_num = cy_eate_num;
        }
        public String getCy_eate_num() {
            return cy_eate_num;
        }
        public void setCy_practice(String cy_practice) {
            this.cy_practice = cy_practice;
        }
        public String getCy_practice() {
            return cy_practice;
        }
        public void setTrainFreqCode(String trainFreqCode) {
            this.trainFreqCode = trainFreqCode;
        }
        public String getTrainFreqCode() {
            return trainFreqCode;
        }
        public void setCy_practice_type(String cy_practice_type) {
            this.cy_practice_type = cy_practice_type;
        }
        public String getCy_practice_type() {
            return cy_practice_type;
        }
        public void setCy_practice_time(String cy_practice_time) {
            this.cy_practice_time = cy_practice_time;
        }
        public String getCy_practice_time() {
            return cy_practice_time;
        }
        public void setCy_sleep(String cy_sleep) {
            this.cy_sleep = cy_sleep;
        }
        public String getCy_sleep() {
            return cy_sleep;
        }
        /**
         * Accepts any int, including negatives, with no unit conversion.
         */
        public void setSackTime(int sackTime) {
            this.sackTime = sackTime;
        }
        public int getSackTime() {
            return sackTime;
        }
        public void setCy_psychology(String cy_psychology) {
            this.cy_psychology = cy_psychology;
        }
        public String getCy_psychology() {
            return cy_psychology;
        }
    }
}
