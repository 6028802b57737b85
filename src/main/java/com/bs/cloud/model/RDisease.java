package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.ArrayList;

/**
 * Record for one patient's disease follow-up. Most section getters create and store an empty
 * section on first access, so callers can write into the returned object without a null check;
 * committee and symptoms behave differently.
 */
public class RDisease extends BaseModel {

    /**
     * Top-level identifiers, separate from the same-named fields inside BasisInformation; nothing
     * here keeps the two in step.
     */
    public String empiId;
    public String phrId;

    public BasisInformation basisInformation;

    /**
     * Lazily creates and keeps the section, so a later serialisation of this record includes
     * whatever the caller filled in.
     */
    public BasisInformation getBasisInformation() {
        if (basisInformation == null)
            basisInformation = new BasisInformation();
        return basisInformation;
    }

    public void setBasisInformation(BasisInformation basisInformation) {
        this.basisInformation = basisInformation;
    }

    /**
     * Filing details such as diagnosis date, filing user and archive number.
     */
    public ArchivesInformation archivesInformation;

    public ArchivesInformation getArchivesInformation() {
        if (archivesInformation == null)
            archivesInformation = new ArchivesInformation();
        return archivesInformation;
    }

    public void setArchivesInformation(ArchivesInformation archivesInformation) {
        this.archivesInformation = archivesInformation;
    }

    /**
     * Unlike the other sections, this one has no lazy default and may be null.
     */
    public Committee committee;

    public void setCommittee(Committee committee) {
        this.committee = committee;

    }

    /**
     * Returns null when no committee was set; callers must check.
     */
    public Committee getCommittee() {
        return committee;
    }

    /**
     * Clinical symptom section; see the getter for how a missing value is handled.
     */
    public Symptoms symptoms;

    public void setSymptoms(Symptoms symptoms) {
        this.symptoms = symptoms;

    }

    /**
     * When unset, this returns a fresh Symptoms without storing it, so writes into the returned
     * object are lost and each call yields a different instance. Call setSymptoms to keep changes.
     */
    public Symptoms getSymptoms() {
        if (symptoms == null)
            return new Symptoms();
        else
            return symptoms;
    }

    /**
     * Vital signs and body measurements; the getter creates and stores an empty section.
     */
    public Signs signs;

    public void setSigns(Signs signs) {
        this.signs = signs;

    }

    /**
     * Stores the new instance, so repeated calls return the same object.
     */
    public Signs getSigns() {
        if (signs == null)
            signs = new Signs();
        return signs;
    }


    /**
     * Smoking history section, lazily created by its getter.
     */
    public Smokes smokes;

    public void setSmokes(Smokes smokes) {
        this.smokes = smokes;

    }

    public Smokes getSmokes() {
        if (smokes == null)
            smokes = new Smokes();
        return smokes;
    }

    /**
     * Drinking history section, lazily created by its getter.
     */
    public Drinks drinks;

    public void setDrinks(Drinks drinks) {
        this.drinks = drinks;

    }


    public Drinks getDrinks() {
        if (drinks == null)
            drinks = new Drinks();
        return drinks;
    }

    /**
     * Exercise section, lazily created by its getter.
     */
    public Moves moves;

    public void setMoves(Moves moves) {
        this.moves = moves;

    }


    public Moves getMoves() {
        if (moves == null)
            moves = new Moves();
        return moves;
    }

    /**
     * Diet section, lazily created by its getter.
     */
    public Foods foods;

    public void setFoods(Foods foods) {
        this.foods = foods;

    }


    public Foods getFoods() {
        if (foods == null)
            foods = new Foods();
        return foods;
    }

    /**
     * Blood glucose section, lazily created by its getter.
     */
    public BloodSugar bloodSugar;

    public void setBloodSugar(BloodSugar bloodSugar) {
        this.bloodSugar = bloodSugar;

    }


    public BloodSugar getBloodSugar() {
        if (bloodSugar == null)
            bloodSugar = new BloodSugar();
        return bloodSugar;
    }

    /**
     * A single check record, not a list; the getter creates one when absent.
     */
    public Checks checks;

    public void setChecks(Checks checks) {
        this.checks = checks;

    }


    public Checks getChecks() {
        if (checks == null)
            checks = new Checks();
        return checks;
    }

    /**
     * Medication list; there is no setter, so callers add entries to the list returned by
     * getDrugs.
     */
    public ArrayList<Drugs> drugs;

    /**
     * Creates and stores an empty list when absent, so additions to the returned list are kept.
     */
    public ArrayList<Drugs> getDrugs() {
        if (drugs == null)
            drugs = new ArrayList<Drugs>();
        return drugs;

    }


    /**
     * Shares the PersonalHistory type with the family-history fields below.
     */
    public PersonalHistory cy_personal_history;

    /**
     * Two family-history fields of the same type; only cy_familyHistroy has a lazy getter, so
     * cy_family_history may stay null.
     */
    public PersonalHistory cy_familyHistroy,cy_family_history;


    /**
     * Lazily creates and keeps the cy_familyHistroy instance; cy_family_history is not touched.
     */
    public PersonalHistory getCy_familyHistroy() {
        if (cy_familyHistroy==null)
            cy_familyHistroy = new PersonalHistory();
        return cy_familyHistroy;
    }


    /**
     * Complications section holding per-organ year fields.
     */
    public Complications cy_complications;

    public Complications getCy_complications() {
        if (cy_complications == null)
            cy_complications = new Complications();
        return cy_complications;
    }

    /**
     * Lazily creates and keeps the personal-history section.
     */
    public  PersonalHistory getCy_personal_history() {
        if (cy_personal_history==null){
            cy_personal_history = new PersonalHistory();
        }
        return cy_personal_history;
    }

    /**
     * Static nested class, so it can be created without an enclosing RDisease. Several fields
     * appear in pairs of alternative names and are not synchronised.
     */
    public static class PersonalHistory extends BaseModel {
        public String cy_personal_history;

        public String cy_familyHistroyf,cy_family_history,cy_father_history;
        public String cy_familyHistroym,cy_mother_history;
        public String cy_familyHistroybrother;
        public String cy_isprecardis;
        public String cy_familyHistroychild;
    }



    /**
     * Inner, non-static class: creating one needs an RDisease instance, as the lazy getter above
     * does.
     */
    public class BasisInformation extends BaseModel {

        public String empiId;// 	empi_id (String, optional): 就诊人标识 ,
        public String phrId;

        //卡类型   （1:本地身份证 2:港澳台身份证 3:护照 4:学生证 5:其它）

        public String cardType;
        public String cardNo;
        public String sex;


        public void setUsername(String username) {
            this.username = username;
        }

        public String username;


        public String getUsername() {
            return username;
        }



        public void setDateDirth(String dateDirth) {
            this.dateDirth = dateDirth;
        }

        public String dateDirth;

        /**
         * 	 出生日期 (String, optional): 出生日期 ,
         * @return
         */
        public String getDateDirth() {
            return dateDirth;
        }


        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }


        /**
         * 	 证件号 (String, optional): 证件号 ,
         */
        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardNo() {
            return cardNo;
        }


        public void setCardType(String cardType) {
            this.cardType = cardType;
        }



        /**
         *  卡类型   （1:本地身份证 2:港澳台身份证 3:护照 4:学生证 5:其它）
         * @return
         */

        public String getCardType() {
            return cardType;
        }

    }


    /**
     * Inner class; diagnosisDate and cy_confirmedTime are independent fields that are not kept
     * equal.
     */
    public class ArchivesInformation extends BaseModel {

        public String diagnosisDate,cy_confirmedTime;//确诊时间(String, optional): 确诊时间 ,
        public String diagnosisUnit;//确诊单位 (String, optional): 确诊单位 ,
        public String recordSource;//记录来源
        public String ofArchivesUser;//建档人
        public String ofArchivesDate;//建档时间
        public String ofArchivesOrg;//建档来源 (String, optional): 建档来源,
        public String clinicAddress;//就诊地点 (String, optional): 就诊地点 ,
        public String archivesNo;//健档编号 (String, optional): 健档编号 ,
        public String manaUnitId;//管理机构ID (String, optional): 管理机构ID


        public void setArchivesNo(String archivesNo) {
            this.archivesNo = archivesNo;
        }

        public String getArchivesNo() {
            return archivesNo;
        }


        public void setOfArchivesUser(String ofArchivesUser) {
            this.ofArchivesUser = ofArchivesUser;
        }



        public String getOfArchivesUser() {
            return ofArchivesUser;
        }


        public void setOfArchivesDate(String ofArchivesDate) {
            this.ofArchivesDate = ofArchivesDate;
        }

        public String getOfArchivesDate() {
            return ofArchivesDate;
        }



        public void setOfArchivesOrg(String ofArchivesOrg) {
            this.ofArchivesOrg = ofArchivesOrg;
        }

        public String getOfArchivesOrg() {
            return ofArchivesOrg;
        }

    }


    /**
     * Inner class with a single name field.
     */
    public class Committee extends BaseModel{

        public String committeeName;//委员会（or 小组）(String, optional): 委员会（or 小组） ,

        public void setCommitteeName(String committeeName) {
            this.committeeName = committeeName;
        }

        public String getCommitteeName() {
            return committeeName;
        }

    }

    /**
     * Inner class; pcrm and pcrmPhone are stored as plain strings with no format check.
     */
    public class Symptoms extends BaseModel{


        public String syndrome;//; (String, optional): 糖尿病临床症候 ,
        public String pcrm;
        public String pcrmPhone;//电话
        public String cy_otherId;
        public String cy_other_symptoms;//其他症状

        public void setSyndrome(String syndrome) {
            this.syndrome = syndrome;
        }

        public String getSyndrome() {
            return syndrome;
        }


        public void setPcrm(String pcrm) {
            this.pcrm = pcrm;
        }



        public String getPcrm() {
            return pcrm;
        }



        public void setPcrmPhone(String pcrmPhone) {
            this.pcrmPhone = pcrmPhone;
        }

        public String getPcrmPhone() {
            return pcrmPhone;
        }

    }

    /**
     * Inner class, so entries for getDrugs must be created through an RDisease instance. All
     * amounts are strings and are not parsed here.
     */
    public class Drugs extends BaseModel {


        public String medicineName;//	名称 (String, optional): 名称 ,
        public String medicineDosage;//	次数 (String, optional): 次数 ,

        public String otherMedicineDesc;//用药剂量描述 (String, optional): 用药剂量描述 ,
        public String medicineUnitDesc;//	  单位名 (String, optional): 单位名 ,
        public String medicineFrequency;//用药频率 (String, optional): 用药频率 ,

        public String days;//	药物天数 (String, optional): 药物天数 ,
        public String totalCount;
        public String medicineUnit;
        public String medicineDate;//	 取药时间 (String, optional): 取药时间 ,

        public String adr;//	有无不良反应 (String, optional): 有无不良反应 ,

        public String medicationAdherence;//:	用药依从性 (1:没有 2:有) (String, optional): 用药依从性 (1:没有 2:有) ,
        public String tdoadr;//	药副作用描述 (String, optional): 药副作用描述
        public String cy_insulin_morning, cy_insulin_noon, cy_insulin_night;//胰岛素日三餐用量


        public void setMedicationAdherence(String medicationAdherence) {
            this.medicationAdherence = medicationAdherence;
        }

        /**
         *  用药依从性 (1:没有 2:有) (String, optional): 用药依从性 (1:没有 2:有) ,
         * @return
         */
        public String getMedicationAdherence() {
            return medicationAdherence;
        }




        public void setAdr(String adr) {
            this.adr = adr;
        }


        /**
         * 	 有无不良反应 (String, optional): 有无不良反应
         * @return
         */

        public String getAdr() {
            return adr;
        }

        public void setTdoadr(String tdoadr) {
            this.tdoadr = tdoadr;
        }

        /**
         * 	  药副作用描述 (String, optional): 药副作用描述
         * @return
         */

        public String getTdoadr() {
            return tdoadr;
        }



    }

    /**
     * Inner class for one check item, its result, date and the person who did it.
     */
    public class Checks extends BaseModel {

        public String checkItem;// 	检查项 (String, optional): 检查项 ,
        public String checkResult;
        public String checkDate;
        public String checkPerson;

        public void setCheckItem(String checkItem) {
            this.checkItem = checkItem;
        }

        /**
         *  检查项 (String, optional): 检查项
         * @return
         */
        public String getCheckItem() {
            return checkItem;
        }
        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }



        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;

        }

        public String getCheckDate() {
            return checkDate;
        }


        public void setCheckPerson(String checkPerson) {
            this.checkPerson = checkPerson;

        }

        public String getCheckPerson() {
            return checkPerson;
        }

    }

    /**
     * Inner class; glucose values are kept as strings, and an empty or non-numeric value is not
     * rejected here.
     */
    public class BloodSugar extends BaseModel {


        public String fastingPlasmaGlucose;//空腹血糖值(String, optional): 空腹血糖值 ,
        public String foodTwoBloodSugar;//餐后2小时血糖值 (String, optional): 餐后2小时血糖值 ,
        public String sbspv;

        public void setFastingPlasmaGlucose(String fastingPlasmaGlucose) {
            this.fastingPlasmaGlucose = fastingPlasmaGlucose;
        }

        /**
         * 	 空腹血糖值(String, optional): 空腹血糖值
         * @return
         */
        public String getFastingPlasmaGlucose() {
            return fastingPlasmaGlucose;
        }


        public void setFoodTwoBloodSugar(String foodTwoBloodSugar) {
            this.foodTwoBloodSugar = foodTwoBloodSugar;
        }

        /**
         * 	 餐后2小时血糖值 (String, optional): 餐后2小时血糖值
         * @return
         */
        public String getFoodTwoBloodSugar() {
            return foodTwoBloodSugar;
        }

        public void setSbspv(String sbspv) {
            this.sbspv = sbspv;
        }

        /**
         * 	  血糖监测方式 (String, optional): 血糖监测方式
         * @return
         */

        public String getSbspv() {
            return sbspv;
        }

    }

    /**
     * Inner class; eatingHabits holds a code as a string even though its comment describes an
     * integer.
     */
    public class Foods extends BaseModel {

        public String dayFood;// 	每日主食量	 (String, optional): 每日主食量 ,
        public String goalDayFood;//目标量 (String, optional): 目标量 ,
        public String eatingHabits;//饮食习惯  	1	饮食习惯  	Int	 	2：荤素搭配，3：荤素不均衡
        public String goalSalt;//目标量 (String, optional): 目标量 ,
        public String salt;//	每日食盐量

        public void setSalt(String salt) {
            this.salt = salt;
        }

        /**
         * 	 每日食盐量	 (String, optional): 每日食盐量
         * @return
         */
        public String getSalt() {
            return salt;
        }

        public void setGoalSalt(String goalSalt) {
            this.goalSalt = goalSalt;
        }

        /**
         * 	目标量 (String, optional): 目标量
         * @return
         */
        public String getGoalSalt() {
            return goalSalt;
        }


        public void setDayFood(String dayFood) {
            this.dayFood = dayFood;
        }

        /**
         * 	 每日主食量 (String, optional): 每日主食量
         * @return
         */
        public String getDayFood() {
            return dayFood;
        }

        public void setGoalDayFood(String goalDayFood) {
            this.goalDayFood = goalDayFood;
        }

        /**
         * 目标量 (String, optional): 目标量 ,
         * @return
         */
        public String getGoalDayFood() {
            return goalDayFood;
        }


        public void setEatingHabits(String eatingHabits) {
            this.eatingHabits = eatingHabits;
        }

        /**
         * 饮食习惯  	1	饮食习惯  	Int	 	2：荤素搭配，3：荤素不均衡
         * @return
         */
        public String getEatingHabits() {
            return eatingHabits;
        }


    }

    /**
     * Inner class for exercise counts, durations and targets, all kept as strings.
     */
    public class Moves extends BaseModel {

        public String weekMove;// 	每周运动次数 (String, optional): 每周运动次数 ,
        public String goalMoveNo;//目标量 (String, optional): 目标量 ,
        public String moveType;//运动类型 (String, optional): 运动类型 ,
        public String moveTime;//每周运动时间 (String, optional): 每周运动时间 ,
        public String goalMoveTime;//目标量 (String, optional): 目标量 ,
        public String keepMoveTime;//坚持时间 (String, optional): 坚持时间 ,

        public String train;//心率维持
        public String cy_train_info;//运动说明


        public void setWeekMove(String weekMove) {
            this.weekMove = weekMove;
        }

        /**
         * 	 每周运动次数 (String, optional): 每周运动次数 ,
         * @return
         */
        public String getWeekMove() {
            return weekMove;
        }

        public void setGoalMoveNo(String goalMoveNo) {
            this.goalMoveNo = goalMoveNo;
        }

        /**
         * 目标量 (String, optional): 目标量 ,
         * @return
         */
        public String getGoalMoveNo() {
            return goalMoveNo;
        }


        public void setMoveTime(String moveTime) {
            this.moveTime = moveTime;
        }

        /**
         * 每周运动时间 (String, optional): 每周运动时间 ,
         * @return
         */

        public String getMoveTime() {
            return moveTime;
        }

        public void setGoalMoveTime(String goalMoveTime) {
            this.goalMoveTime = goalMoveTime;
        }

        /**
         * 目标量 (String, optional): 目标量
         * @return
         */
        public String getGoalMoveTime() {
            return goalMoveTime;
        }


        public void setKeepMoveTime(String keepMoveTime) {
            this.keepMoveTime = keepMoveTime;
        }

        /**
         * 坚持时间 (String, optional): 坚持时间
         * @return
         */

        public String getKeepMoveTime() {
            return keepMoveTime;
        }

        public void setMoveType(String moveType) {
            this.moveType = moveType;
        }

        /**
         * 运动类型 (String, optional): 运动类型 ,
         * @return
         */
        public String getMoveType() {
            return moveType;
        }


    }

    /**
     * Inner class for drinking habits and targets.
     */
    public class Drinks extends BaseModel {

        public String drink;//	有无饮酒 	(String, optional): 有无饮酒 ,
        public String goalDayDrink;//每日饮酒量	(String, optional): 每日饮酒量 KG,
        public String quitDrink;//	戒酒时间 	(String, optional): 戒酒时间 ,
        public String drinkAge;//	饮酒开始年龄	 (String, optional): 饮酒开始年龄 ,
        public String drunken;//	有无醉酒 	(String, optional): 有无醉酒 ,
        public String dayDrink;//	每日饮酒量	 (String, optional): 每日饮酒量 KG,
        public String drinkType;//饮酒类型 (String, optional): 饮酒类型 ,
        public String cy_drink_info;// (String, optional): 饮酒说明

        public void setDrink(String drink) {
            this.drink = drink;
        }

        /**
         * 有无饮酒 	(String, optional): 有无饮酒 ,
         * @return
         */
        public String getDrink() {
            return drink;
        }

        public void setDrinkType(String drinkType) {
            this.drinkType = drinkType;
        }

        /**
         * 	饮酒类型 (String, optional): 饮酒类型
         * @return
         */

        public String getDrinkType() {
            return drinkType;
        }

        public void setGoalDayDrink(String goalDayDrink) {
            this.goalDayDrink = goalDayDrink;
        }

        /**
         * 每日饮酒量	(String, optional): 每日饮酒量
         * @return
         */
        public String getGoalDayDrink() {
            return goalDayDrink;
        }


        public void setDrinkAge(String drinkAge) {
            this.drinkAge = drinkAge;
        }

        /**
         * 	饮酒开始年龄	(String, optional): 饮酒开始年龄 ,
         * @return
         */
        public String getDrinkAge() {
            return drinkAge;
        }

        public void setQuitDrink(String quitDrink) {
            this.quitDrink = quitDrink;
        }

        /**
         * 	 戒酒时间 (String, optional): 戒酒时间
         * @return
         */

        public String getQuitDrink() {
            return quitDrink;
        }


        public void setDayDrink(String dayDrink) {
            this.dayDrink = dayDrink;
        }

        /**
         * 	每日饮酒量	(String, optional): 每日饮酒量
         * @return
         */
        public String getDayDrink() {
            return dayDrink;
        }

        public void setDrunken(String drunken) {
            this.drunken = drunken;
        }

        /**
         * 有无醉酒 	(String, optional): 有无醉酒 ,
         * @return
         */
        public String getDrunken() {
            return drunken;
        }


    }

    /**
     * Inner class for smoking habits and targets.
     */
    public class Smokes extends BaseModel {
        public String smoke;// 	有无吸烟  	(String, optional): 有无吸烟 ,
        public String goalSmoke;//日目标吸烟量	(String, optional): 日目标吸烟量 ,
        public String smokeAge;//吸烟开始年龄 (String, optional): 吸烟开始年龄 ,
        public String quitSmoke;//戒烟时间 	(String, optional): 戒烟时间 ,
        public String daySmoke;// 	日平均吸烟量	(String, optional): 日平均吸烟量

        public void setSmoke(String smoke) {
            this.smoke = smoke;
        }

        /**
         * 	 有无吸烟  	(String, optional): 有无吸烟
         * @return
         */
        public String getSmoke() {
            return smoke;
        }

        public void setSmokeAge(String smokeAge) {
            this.smokeAge = smokeAge;
        }

        /**
         * 	吸烟开始年龄 (String, optional): 吸烟开始年龄
         * @return
         */

        public String getSmokeAge() {
            return smokeAge;
        }


        public void setGoalSmoke(String goalSmoke) {
            this.goalSmoke = goalSmoke;
        }

        /**
         * 	 日目标吸烟量	(String, optional): 日目标吸烟量 ,
         * @return
         */

        public String getGoalSmoke() {
            return goalSmoke;
        }


        public void setDaySmoke(String daySmoke) {
            this.daySmoke = daySmoke;
        }

        /**
         * 	日平均吸烟量	(String, optional): 日平均吸烟量
         * @return
         */
        public String getDaySmoke() {
            return daySmoke;
        }

        public void setQuitSmoke(String quitSmoke) {
            this.quitSmoke = quitSmoke;
        }

        /**
         * 	  戒烟时间 (String, optional): 戒烟时间
         * @return
         */
        public String getQuitSmoke() {
            return quitSmoke;
        }


    }

    /**
     * Inner class for vital signs. The history pressure fields exist under two spellings,
     * differing only by case, and are stored independently.
     */
    public class Signs extends BaseModel {


        public String dbp;//	舒张压 (String, optional): 舒张压 ,
        public String sbp;//	收缩压 (String, optional): 收缩压 ,
        public String heartRate;//	心率 (String, optional): 心率 ,
        public String dpap;//	糖化血红蛋白允值(String, optional): 糖化血红蛋白允值 ,

        public String bmi;//:	身高体重比指数 (String, optional): 身高体重比指数 ,
        public String goalBmi;//目标体重指数 (String, optional): 目标体重指数 ,
        public String weight;//	当前体重 (String, optional): 当前体重 ,
        public String goalWeight;//	目标体重 (String, optional): 目标体重 ,
        public String height;//	当前身高 (String, optional): 当前身高 ,
        public String otherPositiveSigns;//其他阳性指征 (String, optional): 其他阳性指征
        public String cy_weight_category;//体重类别

        /**
         * Both spellings are kept separately, and nothing here copies one into the other.
         */
        public String cy_hisdiastolic, CY_Hisdiastolic;//cy_hisdiastolic (String, optional): 病史舒张压 ,
        public String cy_hisconstriction, CY_Hisconstriction;//.cy_hisconstriction (String, optional): 病史收缩压 ,
        public String cy_waist;//.腰围

        public void setSbp(String sbp) {
            this.sbp = sbp;
        }

        /**
         * 	收缩压 (String, optional): 收缩压 ,
         * @return
         */

        public String getSbp() {
            return sbp;
        }

        public void setDbp(String dbp) {
            this.dbp = dbp;
        }

        /**
         * 	 舒张压 (String, optional): 舒张压 ,
         * @return
         */

        public String getDbp() {
            return dbp;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * 	当前体重 (String, optional): 当前体重 ,
         * @return
         */
        public String getWeight() {
            return weight;
        }

        public void setGoalWeight(String goalWeight) {
            this.goalWeight = goalWeight;
        }

        /**
         * 	目标体重 (String, optional): 目标体重
         * @return
         */

        public String getGoalWeight() {
            return goalWeight;
        }


        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * 	当前身高 (String, optional): 当前身高 ,
         * @return
         */
        public String getHeight() {
            return height;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        /**
         * 	:	身高体重比指数 (String, optional): 身高体重比指数
         * @return
         */
        public String getBmi() {
            return bmi;
        }

        public void setGoalBmi(String goalBmi) {
            this.goalBmi = goalBmi;
        }

        /**
         * 目标体重指数 (String, optional): 目标体重指数
         * @return
         */

        public String getGoalBmi() {
            return goalBmi;
        }
        public void setDpap(String dpap) {
            this.dpap = dpap;
        }

        /**
         * 	糖化血红蛋白允值(String, optional): 糖化血红蛋白允值
         * @return
         */
        public String getDpap() {
            return dpap;
        }


        public void setOtherPositiveSigns(String otherPositiveSigns) {
            this.otherPositiveSigns = otherPositiveSigns;
        }

        /**
         * 其他阳性指征 (String, optional): 其他阳性指征 ,
         * @return
         */
        public String getOtherPositiveSigns() {
            return otherPositiveSigns;
        }

    }

    /**
     * Inner class; per-organ year fields are independent strings.
     */
    public class Complications extends BaseModel {
        public String cy_complications;
        public String cy_foot_year;
        public String cy_vascular_year;
        public String cy_skin_year;
        public String cy_nerve_year;
        public String cy_retinal_year;
        public String cy_kidney_year;

    }

}
