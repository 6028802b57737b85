/*
 * Holds fixed values for health readings: default lower and upper bounds for each measurement, the
 * unit strings shown with readings, and string keys under which measured or limit values are
 * stored and passed. Most bounds come in pairs, for example temperature 36.1 to 37.0 and systolic
 * 90 to 140, while oxygen saturation has only a lower bound of 0.94. Integer device and source
 * codes sit beside the string keys or strings that go with them. There is no state here: every
 * member is a static final constant.
 */
package com.selverio.healthy.utils;

/**
 * Every member is a public static final constant, so callers read it as HealthyValue.NAME and no
 * instance is ever needed.
 */
public class HealthyValue {
/** 体温--阈值上限 	*/
	public static final float TEMPERATURE_UPPER_VALUE = 37.0f;
/** 体温--阈值下限   */
	public static final float TEMPERATURE_LOWER_VALUE = 36.1f;
/** 血压值---收缩压的阈值上限 */
	public static final int SYSTOLIC__PRESSURE_UPPER_VALUE = 140;
/** 血压值---收缩压的阈值下限 */
	public static final int SYSTOLIC_PRESSURE_LOWER_VALUE = 90;
/** 血压值---舒张压的阈值上限 */
	public static final int DIASTOLIC_PRESSURE_UPPER_VALUE = 90;
/**血压值----舒张压的阈值下限*/
	public static final int DIASTOLIC_PRESSURE_LOWER_VALUE = 60;
/**血氧值 --脉率阈值下限*/
	public static final int PULSE_RATE_LOWER_VALUE = 60;
/**血氧值--脉率阈值上限*/
	public static final int PULSE_RATE_UPPER_VALUE = 100;
/** 血氧值 --血氧值阈值下限 ：当血氧值大于或者等于0.94时表示正常。*/
	public static final float OXYGEN_SATURATION_LOWER_VALUE = 0.94f;
/**血糖值--空腹血糖值阈值上限  */
	public static final float FASTING_BLOOD_UPPER_VALUE = 6.1f;
/**血糖值--餐后血糖值阈值下限*/
	public static final float POSTPRANDIAL_BLOOD_LOWER_VALUE = 6.7f;
/**血糖值--餐后血糖值阈值上限 */
	public static final float POSTPRANDIAL_BLOOD_UPPER_VALUE = 9.4f;
/**血糖值--空腹血糖值阈值下限 */
	public static final float FASTING_BLOOD_LOWER_VALUE = 3.89f;
/***  BMI阈值上限*/
	public static final float BMI_UPPER_VALUE = 23.9f;
/** BMI阈值下限 */
	public static final float BMI_LOWER_VALUE = 18.5f;
/**HeartBeat阈值上限*/
	public static final float BABY_HEART_UPPER_VALUE = 160;
/**HeartBeat阈值下限*/
	public static final float BABY_HEART_LOW_VALUE = 100;
/** 体温数据单位 */
	public static final String UNIT_TEMPERATURE = "℃";
	
/** 血压-脉率-数据单位 */
	public static final String UNIT_BLOOD_PULZE = "bpm";
/** 血压数据单位 */
	public static final String UNIT_BLOOD_PRESSURE = "mmHg";
/** 血糖数据单位 */
	public static final String UNIT_BLOOD_SUGAR = "mmol/L";
/** 步数单位 */
	public static final String UNIT_BUSHU = "步";
	/** 心律单位 */
	public static final String UNIT_XINLV = "BPM";
	/** 血氧值单位 */
	public static final String UNIT_OXYGEN = "%";
	/** 时间 */
	public static final String UNIT_TIME = "ms";
	/** 身高 */
	public static final String UNIT_HEIGHT = "cm";
/** 体重 */
	public static final String UNIT_WEIGHT = "kg";
		
	/**一些测量数据的辅助信息*/
	/**如血糖，分为 餐前血糖 和 空腹血糖。*/
	public static final String JKJC_SUGAR_TYPE = "JKJC_SUGAR_TYPE";
	/**
	 * These keys go with the baby readings. The default heart bounds are BABY_HEART_UPPER_VALUE
	 * 160 and BABY_HEART_LOW_VALUE 100, which are declared as float although they are written as
	 * whole numbers.
	 */
	public static final String JKJC_EXPECTED_DATE = "JKJC_EXPECTED_DATE";
	public static final String JKJC_BABY_HEART_UPPER = "JKJC_BABY_HEART_UPPER";
	public static final String JKJC_BABY_HEART_LOWER = "JKJC_BABY_HEART_LOWER";
	
	
	/**体温设备类型 JKJC_temperature_device_type 0表示蓬安智能红外耳温 1表示迈迪星 */
	public static final String JKJC_TEMPERATURE_DEVICE_TYPE = "JKJC_temperature_device_type";
	/**体温设备类型 0表示蓬安智能红外耳温 1表示迈迪星 */
	public static final int DEVICE_TYPE_TEMPERATURE_BONGMI = 0;
	/**体温设备类型 0表示蓬安智能红外耳温 1表示迈迪星 */
	public static final int DEVICE_TYPE_TEMPERATURE_MEDXING_IRT= DEVICE_TYPE_TEMPERATURE_BONGMI + 1;
	/**血压设备类型  11表示etcomm血压计  12表示mbb血压计*/
	public static final String JKJC_BLOODPRESSURE_DEVICE_TYPE = "JKJC_BLOODPRESSURE_DEVICE_TYPE";
	/**血压设备类型  11表示etcomm血压计*/
	public static final int DEVICE_TYPE_BLOOD_PRESSURE_ETCOMM = 11;
	/**血压设备类型  12表示mbb血压计*/
	public static final int DEVICE_TYPE_BLOOD_PRESSURE_MBB = 12;
	
	
	/**血糖设备类型  13表示vscale血糖计  14表示etcomm血糖计*/
	public static final String JKJC_BLOOD_SUGAR_DEVICE_TYPE = "JKJC_BLOOD_SUGAR_DEVICE_TYPE";
	/**血糖设备类型  13表示vscale血糖计*/
	public static final int DEVICE_TYPE_BLOOD_SUGAR_VSCALE = 13;
	/**血糖设备类型  14表示etcomm血糖计*/
	public static final int DEVICE_TYPE_BLOOD_SUGAR_ETCOMM = 14;

	/* 首页 新项目值 */
	public static final String JKJC_BMI_UPPER = "jkjc_bmi_upper";
	/**
	 * BMI limit keys, with a default range of 18.5 to 23.9. Each plain key has a _LAST twin whose
	 * value adds "_last", for example jkjc_bmi_lower and jkjc_bmi_lower_last, and the groups below
	 * reuse this pattern.
	 */
	public static final String JKJC_BMI_LOWER = "jkjc_bmi_lower";
	public static final String JKJC_BMI_UPPER_LAST = "jkjc_bmi_upper_last";
	public static final String JKJC_BMI_LOWER_LAST = "jkjc_bmi_lower_last";
	
	/**
	 * Oxygen has only lower-bound keys, in line with the single OXYGEN_SATURATION_LOWER_VALUE
	 * constant.
	 */
	public static final String JKJC_OXYGEN_LOWE_LAST = "jkjc_oxy_lower_last";
	public static final String JKJC_OXYGEN_LOWE = "jkjc_oxy_lower";
	
	/**
	 * Rate keys with four members; the defaults are PULSE_RATE_LOWER_VALUE 60 and
	 * PULSE_RATE_UPPER_VALUE 100.
	 */
	public static final String JKJC_RATE_UPPER = "jkjc_rate_upper";
	public static final String JKJC_RATE_LOWER = "jkjc_rate_lower";
	public static final String JKJC_RATE_UPPER_LAST = "jkjc_rate_upper_last";
	public static final String JKJC_RATE_LOWER_LAST = "jkjc_rate_lower_last";
	
	/**
	 * Fasting glucose keys; the defaults run from 3.89 to 6.1, in the UNIT_BLOOD_SUGAR unit.
	 */
	public static final String JKJC_FASTING_BLOOD_UPPER = "jkjc_fasting_blood_upper";
	public static final String JKJC_FASTING_BLOOD_LOWER = "jkjc_fasting_blood_lower";
	public static final String JKJC_FASTING_BLOOD_UPPER_LAST = "jkjc_fasting_blood_upper_last";
	public static final String JKJC_FASTING_BLOOD_LOWER_LAST = "jkjc_fasting_blood_lower_last";
	
	
	/**
	 * Postprandial glucose keys; the defaults run from 6.7 to 9.4.
	 */
	public static final String JKJC_POSTPRANDIAL_BLOOD_UPPER = "jkjc_postprandial_blood_upper";
	public static final String JKJC_POSTPRANDIAL_BLOOD_LOWER = "jkjc_postprandial_blood_lower";
	public static final String JKJC_POSTPRANDIAL_BLOOD_UPPER_LAST = "jkjc_postprandial_blood_upper_last";
	public static final String JKJC_POSTPRANDIAL_BLOOD_LOWER_LAST = "jkjc_postprandial_blood_lower_last";
	
	/**
	 * Diastolic has one _LAST key rather than separate upper and lower twins; the defaults run
	 * from 60 to 90 in the UNIT_BLOOD_PRESSURE unit.
	 */
	public static final String JKJC_DIASTOLIC_UPPER = "jkjc_diastolic_upper";
	public static final String JKJC_DIASTOLIC_LOWER = "jkjc_diastolic_lower";
	public static final String JKJC_DIASTOLIC_LAST = "jkjc_diastolic_last";
	
	/**
	 * Systolic has a lower _LAST key here, and its other old-value key, JKJC_SYSTOLIC_LAST, is
	 * declared further down; the defaults run from 90 to 140.
	 */
	public static final String JKJC_SYSTOLIC_UPPER = "jkjc_systolic_upper";
	public static final String JKJC_SYSTOLIC_LOWER = "jkjc_systolic_lower";
	public static final String JKJC_SYSTOLIC_LOWER_LAST = "jkjc_systolic_lower_last";
	
	/**
	 * Temperature keys follow the full plain-plus-_LAST pattern; the defaults run from 36.1 to
	 * 37.0.
	 */
	public static final String JKJC_TEMPERATURE_UPPER = "jkjc_temperature_upper";
	public static final String JKJC_TEMPERATURE_LOWER = "jkjc_temperature_lower";
	public static final String JKJC_TEMPERATURE_UPPER_LAST = "jkjc_temperature_upper_last";
	public static final String JKJC_TEMPERATURE_LOWER_LAST = "jkjc_temperature_lower_last";
	/**旧值，上次的值*/
	public static final String JKJC_SYSTOLIC_LAST = "jkjc_systolic_last";
	
	
	/**身高传值key */
	public static final String JKJC_HEIGHT = "jkjc_height";
	/**身高传值key */
	public static final String JKJC_HEIGHT_LAST = "jkjc_height_last";
	/**步数目标值*/
	public static final String JKJC_STEP_TARGET_LAST = "jkjc_step_target_last";
	/**步数目标值*/
	public static final String JKJC_STEP_TARGET = "jkjc_step_target";
	/**目前步数*/
	public static final String JKJC_TODAY_STEP_LAST = "jkjc_today_step_last";
	/**目前步数*/
	public static final String JKJC_TODAY_STEP = "jkjc_today_step";
	
	/**
	 * Plain level labels whose string values are high, low and normal.
	 */
	public static final String TARGET_HIGH = "high";
	public static final String TARGET_LOW = "low";
	public static final String TARGET_NORMAL = "normal";
	/**
	 * Default step target as an int, 10000.
	 */
	public static final int STEP_TARGET = 10000; 
	
	/**
	 * 上传的类型
	 */
	/** 手动*/
	public static final int SOURCE_TYPE_MANUAL = 1; 
	/**
	 * Each SOURCE_TYPE int is followed by its UPLOAD_TYPE string: 1 goes with "00", 2 with "100"
	 * and 3 with "mobile". Any mapping between the two forms must keep these pairs aligned.
	 */
	public static final String UPLOAD_TYPE_MANUAL = "00"; 
	/** 机器 */
	public static final int SOURCE_TYPE_DEVICE = 2; 
	public static final String UPLOAD_TYPE_DEVICE = "100"; 
	/** 手机 */
	public static final int SOURCE_TYPE_PHONE = 3; 
	public static final String UPLOAD_TYPE_PHONE = "mobile"; 
	
}
