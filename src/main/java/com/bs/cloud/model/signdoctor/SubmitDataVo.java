/*
 * Holds the place, organisation name, team name and current date for a signing submission.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

public class SubmitDataVo extends BaseVo {
    public String address;//地点
    public String orgName;//签约机构
    public String orgTeam;//团队名称
    public String localDate;//当前日期
}
