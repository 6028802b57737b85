/*
 * Mutable holder for one set of body measurements, extending AbsBaseVoSerializ so it can fill a
 * BluetoothDataList. Most values are strings stored as given; age and sex are ints.
 */
package com.selverio.bluetoothpic.model;

public class HC extends AbsBaseVoSerializ {
	    /**
	     * age and sex default to 0, so an unset value reads the same as an explicit 0.
	     */
	    private int age; //年龄
	    private String BMI; //BMI
	    private String bodytype;
	    private String date; //测量时间
	    private String Fatcontnet; //体脂率
	    private String high; //身高
	    private String metabolism; //代谢
	    private String physique; //体型。
	    private int sex; //性别
	    private String weight; //体重
		public int getAge() {
			return age;
		}
		public String getBMI() {
			return BMI;
		}
		public String getBodytype() {
			return bodytype;
		}
		public String getDate() {
			return date;
		}
		public String getFatcontnet() {
			return Fatcontnet;
		}
		public String getHigh() {
			return high;
		}
		public String getMetabolism() {
			return metabolism;
		}
		public String getPhysique() {
			return physique;
		}
		public int getSex() {
			return sex;
		}
		public String getWeight() {
			return weight;
		}
		
		public void setAge(int age) {
			this.age = age;
		}
		/**
		 * The parameter bMI differs in case from the field BMI, so the field is assigned without
		 * this.
		 */
		public void setBMI(String bMI) {
			BMI = bMI;
		}
		public void setBodytype(String bodytype) {
			this.bodytype = bodytype;
		}
		public void setDate(String date) {
			this.date = date;
		}
		/**
		 * Same pattern as setBMI: fatcontnet and Fatcontnet differ only in case.
		 */
		public void setFatcontnet(String fatcontnet) {
			Fatcontnet = fatcontnet;
		}
		public void setHigh(String high) {
			this.high = high;
		}
		public void setMetabolism(String metabolism) {
			this.metabolism = metabolism;
		}
		public void setPhysique(String physique) {
			this.physique = physique;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		
}
