package com.bs.cloud.activity.app.home.familydoctor;

import com.bs.cloud.activity.app.home.signdoctor.SignProtocolActivity;

/**
 * 家医服务-签约协议：家医服务列表的“协议”入口，显示该签约的协议（extra "protocolId" 为签约 id）
 */
public class SigningActivity extends SignProtocolActivity {
}
