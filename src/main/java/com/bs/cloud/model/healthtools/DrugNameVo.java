package com.bs.cloud.model.healthtools;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class DrugNameVo extends BaseVo {
    public String drugRemindId;  //"7":"提醒ID",
    public String drugName;  //"6":"药品名称",
    public String productCode; //"5":"产品码",
    public String addUser;  //"10":"所有者ID",
    public String addTime; //"9":"操作时间",
    /**
     * Codes and numbers arrive as strings; for example, a remindStyle of "0" means the reminder is
     * disabled. Each trailing comment gives a sample value and then its meaning.
     */
    public String remindStyle; //"1":"提醒方式 0不启用 1提示 3弹出",
    public String remindStyleText; //"":"提醒方式文本",
    public String remindFlag; //"1":"提醒启动标识",
    public String quantityEveryTime; //"1":"每次用量",
    public String quantityUnitEveryTime; //"1":"每次用量单位 1片 2颗 3粒 4袋 5支 6次",
    public String everyDayFrequency; //"1":"天数",
    public String everyDayFrequencyText;
    /**
     * Holds a millisecond number as text, as in the sample.
     */
    public String drugBeginDate; //"1577894400000":"开始日期",
    public String drugCycle; //"1":"周期 0：始终 1：自定义",
    public String drugCycleText;
    public String status; //"1":"是否停止提醒 0：正常 1：停止提醒",
    public String remindAdvance; //"10":"提前几分钟提醒"
    public String remindAdvanceText;
    public String canSeeFlag;
    public String mpiId;
    public String personName;
    public String quantityUnitEveryTimeText;

    /**
     * The times of day for this drug, formatted like "10:39".
     */
    public List<DrugRemindTimes> drugremindTimesList;

}
