/*
 * Serializable record of one measurement item whose public fields are assigned directly, with no
 * constructor logic or checks.
 */
package com.selverio.healthy.bean;

import java.io.Serializable;

/**
 * 测量项(指标)
 */
public class ItemTypeBean implements Serializable {
    public int id;
    public String sn;// 编码
    public String title;// 指标名称
    public String spell;// 指标拼音
    public String units;// 单位
    public String valueType;// 值类型(NUMBER数值、TEXT文本）
    public String referenceCategory;// 类别（性别、年龄、无）
    public String remark;// 备注
    public String classifySn;// 类别编码
    public String status;// 状态（0禁用、1启用）
    public String created;// 创建时间
    public String synckey;

    /**
     * Prints only sn, title, units and classifySn, so the other fields never appear in log output.
     */
    @Override
    public String toString() {
        return "ItemTypeBean{" +
                "sn='" + sn + '\'' +
                ", title='" + title + '\'' +
                ", units='" + units + '\'' +
                ", classifySn='" + classifySn + '\'' +
                '}';
    }
}
