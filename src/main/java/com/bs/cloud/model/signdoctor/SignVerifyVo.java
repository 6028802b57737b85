/*
 * Verification result. isSuccess is true only when ResultValue is exactly "0XXX"; null and every
 * other value fail.
 */
package com.bs.cloud.model.signdoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class SignVerifyVo extends BaseVo {
    public String ResultValue; //0XXX表示成功
    public String ResultMsg;

    public boolean isSuccess() {
        return TextUtils.equals("0XXX", ResultValue);
    }
}
