/*
 * Holds a person's health document as four nested sections under one BaseVo: basic details, record
 * metadata with measurements, past-history lists, and lifestyle answers. Every leaf value is a
 * String, and every past-history category is a List of the same three-field entry type, so nothing
 * in these classes parses, validates, converts or derives values. Each section is a plain holder
 * of public fields with getter/setter pairs that read or store the field directly. Sections share
 * no state and need no call order. Any section, field or list stays null until it is assigned.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

/**
 * Top-level container whose four section fields start as null; a getter returns whatever was last
 * stored, so callers must null-check a section before reading into it.
 */
public class HealthDocVo2 extends BaseVo {
	/**
	 * The fields are public and the accessors add no logic, so a direct field write and a setter
	 * call have the same effect; a setter keeps the reference it receives, so later changes to
	 * that section object show through this holder.
	 */
	public Baseinfo baseinfo;
	public Healthrecord healthrecord;
	public PastHistory pastHistory;
	public LifeStyle lifeStyle ;
	
	
	/**
	 * Under JavaBean naming these get/set pairs expose the properties baseinfo, healthrecord,
	 * pastHistory and lifeStyle, matching the field names one to one.
	 */
	public Baseinfo getBaseinfo() {
		return baseinfo;
	}
	public void setBaseinfo(Baseinfo baseinfo) {
		this.baseinfo = baseinfo;
	}
	public Healthrecord getHealthrecord() {
		return healthrecord;
	}
	public void setHealthrecord(Healthrecord healthrecord) {
		this.healthrecord = healthrecord;
	}
	public PastHistory getPastHistory() {
		return pastHistory;
	}
	public void setPastHistory(PastHistory pastHistory) {
		this.pastHistory = pastHistory;
	}
	public LifeStyle getLifeStyle() {
		return lifeStyle;
	}
	public void setLifeStyle(LifeStyle lifeStyle) {
		this.lifeStyle = lifeStyle;
	}
	/**
	 * Twelve history categories, each a List of AllergyHistory even where the category is not
	 * allergy, such as surgery, family history or disability; the list an entry sits in says which
	 * category it belongs to.
	 */
	public static class PastHistory extends BaseModel{
		/**
		 * Because all twelve lists share one element type, an entry object can be moved or shared
		 * between lists with no conversion; a null list and an empty list are both kept exactly as
		 * given.
		 */
		public List<AllergyHistory> allergyHistory;//过敏史
		public List<AllergyHistory> exposureHistory;//暴露史
		public List<AllergyHistory> disease;//疾病
		public List<AllergyHistory> surgery;//手术
		public List<AllergyHistory> trauma;//外伤
		public List<AllergyHistory> bloodTransfusion;//输血
		/**
		 * Each relative has a separate list, so a condition recorded for two relatives needs an
		 * entry in each of their lists.
		 */
		public List<AllergyHistory> familyHistory_father;//父亲家族史
		public List<AllergyHistory> familyHistory_mother;//母亲家族史
		public List<AllergyHistory> familyHistory_brother;//哥哥（弟弟）家族史
		public List<AllergyHistory> familyHistory_child;//子女家族史
		public List<AllergyHistory> geneticHistory;//遗传史
		public List<AllergyHistory> disability;//残疾情况
		
		
		
		/**
		 * A getter returns the stored list itself, not a copy, so adding to the returned list
		 * changes this object; when the field was never set it returns null rather than an empty
		 * list.
		 */
		public List<AllergyHistory> getAllergyHistory() {
			return allergyHistory;
		}
		/**
		 * A setter keeps the caller's list reference, so the caller and this object share one list
		 * from then on, and passing null clears the category.
		 */
		public void setAllergyHistory(List<AllergyHistory> allergyHistory) {
			this.allergyHistory = allergyHistory;
		}
		public List<AllergyHistory> getExposureHistory() {
			return exposureHistory;
		}
		public void setExposureHistory(List<AllergyHistory> exposureHistory) {
			this.exposureHistory = exposureHistory;
		}
		public List<AllergyHistory> getDisease() {
			return disease;
		}
		public void setDisease(List<AllergyHistory> disease) {
			this.disease = disease;
		}
		public List<AllergyHistory> getSurgery() {
			return surgery;
		}
		public void setSurgery(List<AllergyHistory> surgery) {
			this.surgery = surgery;
		}
		public List<AllergyHistory> getTrauma() {
			return trauma;
		}
		public void setTrauma(List<AllergyHistory> trauma) {
			this.trauma = trauma;
		}
		public List<AllergyHistory> getBloodTransfusion() {
			return bloodTransfusion;
		}
		public void setBloodTransfusion(List<AllergyHistory> bloodTransfusion) {
			this.bloodTransfusion = bloodTransfusion;
		}
		public List<AllergyHistory> getFamilyHistory_father() {
			return familyHistory_father;
		}
		public void setFamilyHistory_father(List<AllergyHistory> familyHistory_father) {
			this.familyHistory_father = familyHistory_father;
		}
		public List<AllergyHistory> getFamilyHistory_mother() {
			return familyHistory_mother;
		}
		public void setFamilyHistory_mother(List<AllergyHistory> familyHistory_mother) {
			this.familyHistory_mother = familyHistory_mother;
		}
		public List<AllergyHistory> getFamilyHistory_brother() {
			return familyHistory_brother;
		}
		public void setFamilyHistory_brother(
				List<AllergyHistory> familyHistory_brother) {
			this.familyHistory_brother = familyHistory_brother;
		}
		public List<AllergyHistory> getFamilyHistory_child() {
			return familyHistory_child;
		}
		public void setFamilyHistory_child(List<AllergyHistory> familyHistory_child) {
			this.familyHistory_child = familyHistory_child;
		}
		public List<AllergyHistory> getGeneticHistory() {
			return geneticHistory;
		}
		public void setGeneticHistory(List<AllergyHistory> geneticHistory) {
			this.geneticHistory = geneticHistory;
		}
		public List<AllergyHistory> getDisability() {
			return disability;
		}
		public void setDisability(List<AllergyHistory> disability) {
			this.disability = disability;
		}
	}
	/**
	 * One history entry reused by every PastHistory list; confirmDate is a String, so it is stored
	 * in whatever text form the source supplies and never parsed or compared as a date here.
	 */
	public static class AllergyHistory extends BaseModel{
		public String pastHisTypeCode ;//既往史类型代码
		public String confirmDate ;//确定日期
		/**
		 * diseaseText is stored as given, with no length limit and no check against
		 * pastHisTypeCode.
		 */
		public String diseaseText ;
		
		
		
		/**
		 * Each setter touches only its own field, so an entry with just some of its three values
		 * filled is allowed and the others stay null.
		 */
		public void setPastHisTypeCode(String pastHisTypeCode){
			this.pastHisTypeCode = pastHisTypeCode ;
		}
		public String getPastHisTypeCode(){
			return this.pastHisTypeCode ;
		}
		public void setConfirmDate(String confirmDate){
			this.confirmDate = confirmDate ;
		}
		public String getConfirmDate(){
			return this.confirmDate ;
		}
		public void setDiseaseText(String diseaseText){
			this.diseaseText = diseaseText ;
		}
		public String getDiseaseText(){
			return this.diseaseText ;
		}
	}
	/**
	 * Record metadata, management assignment, family names, death status, measurements and flags,
	 * all Strings; flags such as signFlag, masterFlag, deadFlag and hide are plain text, so their
	 * allowed values are set by whoever fills them, not by this class.
	 */
	public static class Healthrecord extends BaseModel{
		public String createUnit ;//创建机构
		public String createDate ;//创建日期
		public String lastModifyDate ;//最近更新日期
		public String phrId ;
		/**
		 * cy_wh_scale has no accessor pair, so it is read and written only through the public
		 * field; the same holds for deadDate, cy_hip and cy_come_date.
		 */
		public String cy_wh_scale ;
		public String createUser ;
		public String cy_create_nurse ;
		public String cyRecordPlace ;
		public String signFlag ;
		public String regionCode ;
		public String masterFlag ;
		public String relaCode ;
		public String cy_hospital ;
		public String cy_police_station ;
		public String cy_neig_commi ;
		public String manaUnitId ;
		public String manaDoctorId ;
		public String cy_special_group ;
		public String fatherName ;
		public String motherName ;
		public String partnerName ;
		/**
		 * deadFlag, deadReason and deadDate are independent; changing the flag does not clear or
		 * fill the reason or the date.
		 */
		public String deadFlag ;
		public String deadReason ;
		public String deadDate ;
		/**
		 * The two blood-pressure fields are separate Strings with no unit or range check; a value
		 * such as "120" is stored verbatim, and so is an empty string.
		 */
		public String cy_syst_blood_press ;
		public String cy_dias_blood_press ;
		/**
		 * height, weight and cy_bmi are set independently; cy_bmi is not computed from height and
		 * weight here, so updating one leaves the others at their old values.
		 */
		public String height ;
		public String weight ;
		public String cy_bmi ;
		public String cy_waist ;
		public String cy_hip ;
		public String cy_standing ;
		public String cy_temp_permit ;
		public String cy_sun_project ;
		public String cy_come_date;
		public String hide ;
		
		
		

		/**
		 * The accessors come in a different order from the fields, but each one reads or writes
		 * only the field with its own name.
		 */
		public void setPhrId(String phrId){
			this.phrId = phrId ;
		}
		public String getPhrId(){
			return this.phrId ;
		}
		public void setSignFlag(String signFlag){
			this.signFlag = signFlag ;
		}
		public String getSignFlag(){
			return this.signFlag ;
		}
		public void setCy_standing(String cy_standing){
			this.cy_standing = cy_standing ;
		}
		public String getCy_standing(){
			return this.cy_standing ;
		}
		public void setCy_temp_permit(String cy_temp_permit){
			this.cy_temp_permit = cy_temp_permit ;
		}
		public String getCy_temp_permit(){
			return this.cy_temp_permit ;
		}
		public void setRegionCode(String regionCode){
			this.regionCode = regionCode ;
		}
		public String getRegionCode(){
			return this.regionCode ;
		}
		public void setMasterFlag(String masterFlag){
			this.masterFlag = masterFlag ;
		}
		public String getMasterFlag(){
			return this.masterFlag ;
		}
		public void setRelaCode(String relaCode){
			this.relaCode = relaCode ;
		}
		public String getRelaCode(){
			return this.relaCode ;
		}
		public void setCy_police_station(String cy_police_station){
			this.cy_police_station = cy_police_station ;
		}
		public String getCy_police_station(){
			return this.cy_police_station ;
		}
		public void setCy_neig_commi(String cy_neig_commi){
			this.cy_neig_commi = cy_neig_commi ;
		}
		public String getCy_neig_commi(){
			return this.cy_neig_commi ;
		}
		public void setCy_hospital(String cy_hospital){
			this.cy_hospital = cy_hospital ;
		}
		public String getCy_hospital(){
			return this.cy_hospital ;
		}
		public void setManaDoctorId(String manaDoctorId){
			this.manaDoctorId = manaDoctorId ;
		}
		public String getManaDoctorId(){
			return this.manaDoctorId ;
		}
		public void setManaUnitId(String manaUnitId){
			this.manaUnitId = manaUnitId ;
		}
		public String getManaUnitId(){
			return this.manaUnitId ;
		}
		public void setCy_special_group(String cy_special_group){
			this.cy_special_group = cy_special_group ;
		}
		public String getCy_special_group(){
			return this.cy_special_group ;
		}
		public void setFatherName(String fatherName){
			this.fatherName = fatherName ;
		}
		public String getFatherName(){
			return this.fatherName ;
		}
		public void setMotherName(String motherName){
			this.motherName = motherName ;
		}
		public String getMotherName(){
			return this.motherName ;
		}
		public void setPartnerName(String partnerName){
			this.partnerName = partnerName ;
		}
		public String getPartnerName(){
			return this.partnerName ;
		}
		public void setDeadFlag(String deadFlag){
			this.deadFlag = deadFlag ;
		}
		public String getDeadFlag(){
			return this.deadFlag ;
		}
		public void setDeadReason(String deadReason){
			this.deadReason = deadReason ;
		}
		public String getDeadReason(){
			return this.deadReason ;
		}
		public void setCy_syst_blood_press(String cy_syst_blood_press){
			this.cy_syst_blood_press = cy_syst_blood_press ;
		}
		public String getCy_syst_blood_press(){
			return this.cy_syst_blood_press ;
		}
		public void setCy_dias_blood_press(String cy_dias_blood_press){
			this.cy_dias_blood_press = cy_dias_blood_press ;
		}
		public String getCy_dias_blood_press(){
			return this.cy_dias_blood_press ;
		}
		public void setHeight(String height){
			this.height = height ;
		}
		public String getHeight(){
			return this.height ;
		}
		public void setWeight(String weight){
			this.weight = weight ;
		}
		public String getWeight(){
			return this.weight ;
		}
		public void setCy_bmi(String cy_bmi){
			this.cy_bmi = cy_bmi ;
		}
		public String getCy_bmi(){
			return this.cy_bmi ;
		}
		public void setCy_waist(String cy_waist){
			this.cy_waist = cy_waist ;
		}
		public String getCy_waist(){
			return this.cy_waist ;
		}
		
		
		
		
		
		/**
		 * The creation fields are plain setters, so nothing here fills createUnit, createUser or
		 * createDate automatically; callers must supply them.
		 */
		public void setCreateUnit(String createUnit){
			this.createUnit = createUnit ;
		}
		public String getCreateUnit(){
			return this.createUnit ;
		}
		public void setCreateUser(String createUser){
			this.createUser = createUser ;
		}
		public String getCreateUser(){
			return this.createUser ;
		}
		public void setCy_create_nurse(String cy_create_nurse){
			this.cy_create_nurse = cy_create_nurse ;
		}
		public String getCy_create_nurse(){
			return this.cy_create_nurse ;
		}
		
		
		
		
		
		
		
		public void setCreateDate(String createDate){
			this.createDate = createDate ;
		}
		public String getCreateDate(){
			return this.createDate ;
		}
		/**
		 * No other setter updates lastModifyDate, so it stays at its old value after other fields
		 * change unless the caller sets it too.
		 */
		public void setLastModifyDate(String lastModifyDate){
			this.lastModifyDate = lastModifyDate ;
		}
		public String getLastModifyDate(){
			return this.lastModifyDate ;
		}
		public void setCyRecordPlace(String cyRecordPlace){
			this.cyRecordPlace = cyRecordPlace ;
		}
		public String getCyRecordPlace(){
			return this.cyRecordPlace ;
		}
		public void setCy_sun_project(String cy_sun_project){
			this.cy_sun_project = cy_sun_project ;
		}
		public String getCy_sun_project(){
			return this.cy_sun_project ;
		}
		/**
		 * hide is only stored and returned; no getter in this class consults it before returning
		 * another field.
		 */
		public void setHide(String hide){
			this.hide = hide ;
		}
		public String getHide(){
			return this.hide ;
		}
		
	}
	/**
	 * Identity, contact, address, work and blood details, each a String; phoneNumber, mobile,
	 * contactMobile and cySourcePhone are separate fields with no format check, and setting one
	 * fills none of the others.
	 */
	public static class Baseinfo extends BaseModel{
		public String empiId;//主索引
		public String idCard ;
		public String cardNo ;
		public String title ;
		public String nation ;
		public String nationalityCode ;
		public String levelEducation ;
		public String sex ;
		public String phoneNumber ;
		public String mobile ;
		public String contactTitle ;
		public String contactMobile ;
		public String address ;
		public String email ;
		public String cyBirthPlace ;
		public String censusAddress ;
		public String cySecondWork ;
		public String cySourcePhone ;
		public String payWay ;
		public String workPlace ;
		public String workCode ;
		public String zipCode ;
		/**
		 * dateOfBirth and startWorkDate are text, so no age, duration or order between them is
		 * derived or checked here.
		 */
		public String dateOfBirth ;
		public String bloodType ;
		/**
		 * rhbloodType and RHBloodType differ only in letter case, and Java treats them as two
		 * distinct fields; the accessor pair at the end of this class uses RHBloodType, so
		 * rhbloodType is read or written only as a public field.
		 */
		public String rhbloodType ;
		public String RHBloodType ;
		public String marital ;
		public String startWorkDate ;
		public String registeredPermanent;

		/**
		 * getCardNo and setCardNo touch only cardNo; idCard is a separate field with its own pair
		 * further down.
		 */
		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		/**
		 * mobile is distinct from phoneNumber and contactMobile; each has its own accessor pair
		 * and no value is copied between them.
		 */
		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getCySecondWork() {
			return cySecondWork;
		}

		public void setCySecondWork(String cySecondWork) {
			this.cySecondWork = cySecondWork;
		}

		


		public String getStartWorkDate() {
			return startWorkDate;
		}

		public void setStartWorkDate(String startWorkDate) {
			this.startWorkDate = startWorkDate;
		}

		public String getCyBirthPlace() {
			return cyBirthPlace;
		}

		public void setCyBirthPlace(String cyBirthPlace) {
			this.cyBirthPlace = cyBirthPlace;
		}

		public String getCySourcePhone() {
			return cySourcePhone;
		}

		public void setCySourcePhone(String cySourcePhone) {
			this.cySourcePhone = cySourcePhone;
		}

		public String getCensusAddress() {
			return censusAddress;
		}

		public void setCensusAddress(String censusAddress) {
			this.censusAddress = censusAddress;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		/**
		 * empiId is stored as given, with no null or blank check, so an empty value is kept like
		 * any other.
		 */
		public void setEmpiId(String empiId){
			this.empiId = empiId ;
		}
		public String getEmpiId(){
			return this.empiId ;
		}
		public void setTitle(String title){
			this.title = title ;
		}
		public String getTitle(){
			return this.title ;
		}
		public void setSex(String sex){
			this.sex = sex ;
		}
		public String getSex(){
			return this.sex ;
		}
		public void setDateOfBirth(String dateOfBirth){
			this.dateOfBirth = dateOfBirth ;
		}
		public String getDateOfBirth(){
			return this.dateOfBirth ;
		}
		public void setIdCard(String idCard){
			this.idCard = idCard ;
		}
		public String getIdCard(){
			return this.idCard ;
		}
		
		/**
		 * bloodType is independent of the field handled by setRhbloodType below, and neither value
		 * constrains the other.
		 */
		public void setBloodType(String bloodType){
			this.bloodType = bloodType ;
		}
		public String getBloodType(){
			return this.bloodType ;
		}
		
		public void setLevelEducation(String levelEducation){
			this.levelEducation = levelEducation ;
		}
		public String getLevelEducation(){
			return this.levelEducation ;
		}
		public void setWorkCode(String workCode){
			this.workCode = workCode ;
		}
		public String getWorkCode(){
			return this.workCode ;
		}
		public void setMarital(String marital){
			this.marital = marital ;
		}
		public String getMarital(){
			return this.marital ;
		}
		public void setNationalityCode(String nationalityCode){
			this.nationalityCode = nationalityCode ;
		}
		public String getNationalityCode(){
			return this.nationalityCode ;
		}
		public void setNation(String nation){
			this.nation = nation ;
		}
		public String getNation(){
			return this.nation ;
		}
		public void setPayWay(String payWay){
			this.payWay = payWay ;
		}
		public String getPayWay(){
			return this.payWay ;
		}
		public void setContactTitle(String contactTitle){
			this.contactTitle = contactTitle ;
		}
		public String getContactTitle(){
			return this.contactTitle ;
		}
		public void setContactMobile(String contactMobile){
			this.contactMobile = contactMobile ;
		}
		public String getContactMobile(){
			return this.contactMobile ;
		}
		public void setWorkPlace(String workPlace){
			this.workPlace = workPlace ;
		}
		public String getWorkPlace(){
			return this.workPlace ;
		}
		public void setPhoneNumber(String phoneNumber){
			this.phoneNumber = phoneNumber ;
		}
		public String getPhoneNumber(){
			return this.phoneNumber ;
		}
		
		public void setRegisteredPermanent(String registeredPermanent){
			this.registeredPermanent = registeredPermanent ;
		}
		public String getRegisteredPermanent(){
			return this.registeredPermanent ;
		}
		public void setAddress(String address){
			this.address = address ;
		}
		public String getAddress(){
			return this.address ;
		}
		public void setZipCode(String zipCode){
			this.zipCode = zipCode ;
		}
		public String getZipCode(){
			return this.zipCode ;
		}
		/**
		 * Writes the upper-case RHBloodType field, so the lower-case rhbloodType field keeps
		 * whatever value it had before.
		 */
		public void setRhbloodType(String rHBloodType){
			this.RHBloodType = rHBloodType ;
		}
		/**
		 * Returns RHBloodType, so a value assigned directly to the lower-case rhbloodType field is
		 * not seen through this getter.
		 */
		public String getRhbloodType(){
			return this.RHBloodType ;
		}
	}
	/**
	 * Lifestyle answers such as smokeFlag, drinkFlag, eateHabit, cy_sleep and cy_psychology, all
	 * Strings; flags, codes and cy_ counts are set independently, so smokeFlag can change while
	 * cy_smoke_num still holds an old count.
	 */
	public static class LifeStyle extends BaseModel{
		public String smokeFlag ;
		public String drinkFlag ;
		public String drinkTypeCode ;
		public String drinkFreqCode ;
		public String eateHabit ;
		public String trainFreqCode ;
		public String sackTime ;
		public String cy_smoke_num;
		public String cy_drink_num;
		public String cy_eate_num;
		public String cy_practice;
		public String cy_practice_type;
		public String cy_practice_time;
		public String cy_sleep;
		public String cy_psychology;
		/**
		 * cy_start_smoke, cy_stop_smoke and cy_stop_drink are text with no order check, so a stop
		 * value earlier than a start value is stored as given.
		 */
		public String cy_start_smoke;
		public String cy_stop_smoke;
		public String cy_stop_drink;

		public String getCy_start_smoke() {
			return cy_start_smoke;
		}

		public void setCy_start_smoke(String cy_start_smoke) {
			this.cy_start_smoke = cy_start_smoke;
		}

		public String getCy_stop_smoke() {
			return cy_stop_smoke;
		}

		public void setCy_stop_smoke(String cy_stop_smoke) {
			this.cy_stop_smoke = cy_stop_smoke;
		}

		public String getCy_stop_drink() {
			return cy_stop_drink;
		}

		public void setCy_stop_drink(String cy_stop_drink) {
			this.cy_stop_drink = cy_stop_drink;
		}

		/**
		 * Setting smokeFlag does not reset cy_smoke_num, cy_start_smoke or cy_stop_smoke; callers
		 * clear those themselves.
		 */
		public void setSmokeFlag(String smokeFlag){
			this.smokeFlag = smokeFlag ;
		}
		public String getSmokeFlag(){
			return this.smokeFlag ;
		}
		public void setCy_smoke_num(String cy_smoke_num){
			this.cy_smoke_num = cy_smoke_num ;
		}
		public String getCy_smoke_num(){
			return this.cy_smoke_num ;
		}
		public void setDrinkFlag(String drinkFlag){
			this.drinkFlag = drinkFlag ;
		}
		public String getDrinkFlag(){
			return this.drinkFlag ;
		}
		/**
		 * drinkTypeCode and drinkFreqCode are separate single Strings, and setDrinkFlag touches
		 * neither of them.
		 */
		public void setDrinkTypeCode(String drinkTypeCode){
			this.drinkTypeCode = drinkTypeCode ;
		}
		public String getDrinkTypeCode(){
			return this.drinkTypeCode ;
		}
		public void setCy_drink_num(String cy_drink_num){
			this.cy_drink_num = cy_drink_num ;
		}
		public String getCy_drink_num(){
			return this.cy_drink_num ;
		}
		public void setDrinkFreqCode(String drinkFreqCode){
			this.drinkFreqCode = drinkFreqCode ;
		}
		public String getDrinkFreqCode(){
			return this.drinkFreqCode ;
		}
		public void setEateHabit(String eateHabit){
			this.eateHabit = eateHabit ;
		}
		public String getEateHabit(){
			return this.eateHabit ;
		}
		public void setCy_eate_num(String cy_eate_num){
			this.cy_eate_num = cy_eate_num ;
		}
		public String getCy_eate_num(){
			return this.cy_eate_num ;
		}
		/**
		 * cy_practice, trainFreqCode, cy_practice_type and cy_practice_time are four independent
		 * fields, none derived from another.
		 */
		public void setCy_practice(String cy_practice){
			this.cy_practice = cy_practice ;
		}
		public String getCy_practice(){
			return this.cy_practice ;
		}
		public void setTrainFreqCode(String trainFreqCode){
			this.trainFreqCode = trainFreqCode ;
		}
		public String getTrainFreqCode(){
			return this.trainFreqCode ;
		}
		public void setCy_practice_type(String cy_practice_type){
			this.cy_practice_type = cy_practice_type ;
		}
		public String getCy_practice_type(){
			return this.cy_practice_type ;
		}
		public void setCy_practice_time(String cy_practice_time){
			this.cy_practice_time = cy_practice_time ;
		}
		public String getCy_practice_time(){
			return this.cy_practice_time ;
		}
		public void setCy_sleep(String cy_sleep){
			this.cy_sleep = cy_sleep ;
		}
		public String getCy_sleep(){
			return this.cy_sleep ;
		}
		public void setSackTime(String sackTime){
			this.sackTime = sackTime ;
		}
		public String getSackTime(){
			return this.sackTime ;
		}
		public void setCy_psychology(String cy_psychology){
			this.cy_psychology = cy_psychology ;
		}
		public String getCy_psychology(){
			return this.cy_psychology ;
		}
		
	}
	
	
}
