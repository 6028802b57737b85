/*
 * Adds a "send video" entry to the chat input panel. It supplies the icon and title. A tap starts
 * a video meeting through VideoMeetingHelper, using fixed doctor and patient labels, the
 * extension's id as the record id and an empty serial number.
 */
package com.bs.cloud.activity.app.im.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.video.OrderInfoVo;
import com.bs.cloud.activity.app.im.video.VideoMeetingHelper;
import com.bs.cloud.network.utils.ContextUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class MyPlugin implements IPluginModule {

    /**
     * Created on the first click and reused afterwards, so later clicks keep the activity and
     * order info captured on that first click.
     */
    private VideoMeetingHelper mVideoMeetingHelper;

    @Override
    public Drawable obtainDrawable(Context context) {

        //这个插件的图标。
        return ContextCompat.getDrawable(context, R.drawable.rc_voip_icon_input_video);
    }

    @Override
    public String obtainTitle(Context context) {

        //这个插件的title。
        return "发送视频";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        //发起视频会议
        OrderInfoVo orderInfoVo = new OrderInfoVo();
        orderInfoVo.doctorName = "医生";
        orderInfoVo.patientName = "患者";
        if (mVideoMeetingHelper == null) {
            mVideoMeetingHelper = new VideoMeetingHelper(ContextUtil.getActivity(), orderInfoVo);
        }
        // The record id and serial number are set again on every click, so each meeting uses the
        // current extension's id even though the helper is reused.
        mVideoMeetingHelper.setRecordId(extension.getId());
        mVideoMeetingHelper.setSerialNumber("");
        mVideoMeetingHelper.createVideoMeeting();
    }

    /**
     * Results returned to this plugin are ignored.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }

}
