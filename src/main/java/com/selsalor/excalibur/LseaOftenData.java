/*
 * Keeps process-wide session data in one lazily created instance: an ACL object, a time offset, an
 * SDK object and the user. getLSeaAclVo refreshes the ACL's timestamp, signature and ticket on
 * every call from the stored offset and secret. getAcl serialises that refreshed object to JSON
 * and encodes it. setLSeaAclVo must run before the first getLSeaAclVo or getAcl, and poorTime is 0
 * until setPoorTime is called.
 */
package com.selsalor.excalibur;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.model.sdk.LSeaAclVo;
import com.selsalor.excalibur.model.sdk.LSeaSdkVo;
import com.selsalor.excalibur.model.user.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaBase64;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaLogUtils;

import java.security.SecureRandom;

public class LseaOftenData
{

    private static LseaOftenData oftenData;

    //aclVo
    private LSeaAclVo lSeaAclVo = null;
    //时间差
    private long poorTime = 0;
    //sdk的vo
    private LSeaSdkVo lSeaSdkVo = null;
    //User
    private LSeaUserVo userVo = null;

    private LseaOftenData()
    {
    }

    public static LseaOftenData getInstance()
    {
        if (oftenData == null)
        {
            oftenData = new LseaOftenData();
        }
        return oftenData;
    }

    public void setLSeaAclVo(LSeaAclVo lSeaAclVo)
    {
        this.lSeaAclVo = lSeaAclVo;
        LSeaLogUtils.e("setLSeaAclVo()" + this.lSeaAclVo);

    }

    public LSeaAclVo getLSeaAclVo()
    {
        // Six random decimal digits are joined as text, so leading zeros survive, e.g. "048213".
        SecureRandom random = new SecureRandom();
        String ticket = "";
        for (int i = 0; i < 6; i++)
        {
            ticket += random.nextInt(10);
        }
        // With a current time of 1,000,500 ms and poorTime 500, this gives 1,000,000.
        Long timStamp = System.currentTimeMillis() - getPoorTime();
        String s = LSeaDataUtils.getEncrypt(timStamp + "", lSeaAclVo.secret);
        byte[] bytes = s.getBytes();
        // The stored ACL object is overwritten in place, so anyone holding it sees the latest
        // signature, timestamp and ticket.
        lSeaAclVo.signature = LSeaBase64.encodeBytes(bytes);
        lSeaAclVo.timstamp = timStamp + "";
        lSeaAclVo.ticket = LSeaDataUtils.getEncrypt(lSeaAclVo.token + "&" + ticket, lSeaAclVo.secret);
        return lSeaAclVo;
    }

    public String getAcl()
    {
        // Goes through getLSeaAclVo, so each result carries a fresh ticket and timestamp.
        return LSeaDataUtils.getEncode(JSON.toJSONString(getLSeaAclVo()));
    }


    public void setPoorTime(long poorTime)
    {
        this.poorTime = poorTime;
        LSeaLogUtils.e("setPoorTime()" + this.poorTime);
    }

    public long getPoorTime()
    {
        return poorTime;
    }

    public void setlSeaSdkVo(LSeaSdkVo lSeaSdkVo)
    {
        this.lSeaSdkVo = lSeaSdkVo;
        LSeaLogUtils.e("setlSeaSdkVo()" + this.lSeaSdkVo.toString());
    }

    public LSeaSdkVo getlSeaSdkVo()
    {
        return lSeaSdkVo;
    }


    public void setUserVo(LSeaUserVo userVoIn)
    {
       this.userVo = userVoIn;
    }

    public LSeaUserVo getUserVo()
    {
        // Creates an empty user on first read, so callers never get null.
        if (userVo == null)
            userVo = new LSeaUserVo();
        return userVo;
    }
}
