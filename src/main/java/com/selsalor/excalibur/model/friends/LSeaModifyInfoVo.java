/*
 * Data holder for editing a relative's details. Fields come in code and name pairs (sdX with nmX),
 * and toString renders all of them as JSON through fastjson.
 */
package com.selsalor.excalibur.model.friends;

import java.io.Serializable;

/**
 * 修改亲友信息
 */
public class LSeaModifyInfoVo implements Serializable {
    public String idPern;
    public String idPernRl;
    public String sdCountry;
    public String nmCountry;
    public String sdSex;
    public String nmSex;
    public String bod;
    public String comTele;
    public String sdPernlkrole;
    public String nmPernlkrole;
    public String reason;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
