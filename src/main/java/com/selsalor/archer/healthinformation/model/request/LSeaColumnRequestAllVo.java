/*
 * Plain data holder with public String fields for a user id and a column value, no logic.
 */
package com.selsalor.archer.healthinformation.model.request;

import com.prirora.gilgamesh.master.model.FateVo;

/**
 * 输出“我的栏目”参数类型
 *
 */

public class LSeaColumnRequestAllVo extends FateVo {
    public String idUsr;//用户ID
    public String userHinfoType;//栏目
}
