/*
 * Pairs a network address record with the radio button that shows it.
 */
package com.bs.cloud.activity.account.changenet;

import android.widget.RadioButton;

import com.bs.cloud.model.NetAddressVo;

/**
 * 功    能：网络切换参数
 */
public class NetRadio {

    public NetAddressVo addressVo;
    public RadioButton radioButton;
}
