/*
 * Describes one selectable population group, with comma-separated codes it excludes or must be
 * chosen with, and whether it is currently selected.
 */
package com.bs.cloud.model.my.family;

import com.bs.cloud.model.BaseVo;

public class PersonGroupVo extends BaseVo {

    public String groupCode;
    //用于校验是否互斥，例如：1,3--->编码为1和3的人群互斥，不能同时选择
    public String groupCodeExclusionStr;
    //用于校验是否需要同时选择，例如：1,2--->编码为1的人群必须要同时携带编码2的人群
    public String groupCodeTogetherStr;
    public String groupName;
    //类型：0-不用选择，1-互斥，多选；2-单选
    public String groupType;
    //类型：1-退役军人，2-残疾证，3-女性，4-老人
    public String type;
    public boolean selected;//是否已经选择
}
