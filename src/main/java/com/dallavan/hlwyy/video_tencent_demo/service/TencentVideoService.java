/*
 * Wraps the Tencent video SDK behind the BaseVideoService contract so callers can initialize it,
 * then host or join a meeting. initVideoSDK stores the SDK info and reports the outcome through
 * the base class's success or failure callbacks. isInitialized reads that stored info, and both
 * meeting methods check it before launching an activity with the app id, user id, signature and
 * room id as extras. If the SDK is not initialized, the user sees a toast instead.
 */
package com.dallavan.hlwyy.video_tencent_demo.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dallavan.hlwyy.video_tencent_demo.VideoEvent;
import com.dallavan.hlwyy.video_tencent_demo.activity.TencentVideoActivity;
import com.dallavan.hlwyy.video_tencent_demo.activity.TencentVideoJoinActivity;
import com.dallavan.video_base.BaseVideoService;
import com.dallavan.video_base.model.MeetingVo;
import com.dallavan.video_base.model.SDKInfoVo;

import org.greenrobot.eventbus.EventBus;

/**
 * providerName:腾讯视频服务类
 */

public class TencentVideoService extends BaseVideoService {

    /**
     * Set only by a successful initVideoSDK and never cleared here, so a later failed init leaves
     * an earlier accepted value in place.
     */
    private SDKInfoVo sdkInfoVo = null;
    private Context context;

    public TencentVideoService(Context context){
        this.context = context;
    }

    @Override
    public boolean isInitialized() {

        // True only once initVideoSDK has accepted a non-null info object whose appKey is not the
        // empty string.
        return sdkInfoVo != null && !sdkInfoVo.appKey.equals("");
    }

    @Override
    public void initVideoSDK(SDKInfoVo sdkInfoVo, MeetingVo meetingVo) {

        // Rejects a missing object or an empty appKey. The failure callback fires only if the base
        // class has one registered.
        if (sdkInfoVo == null || sdkInfoVo.appKey.equals("")) { // 初始化失败
            Log.d("TencentVideoService", "sdk初始化失败");
            if (mOnSdkInitFailedCallback != null) {
                mOnSdkInitFailedCallback.sdkInitFailed();
            }
        } else {
            this.sdkInfoVo = sdkInfoVo;
            Log.d("TencentVideoService", "sdk初始化完成");
            if (mOnSdkInitSuccessCallback != null) {
                mOnSdkInitSuccessCallback.sdkInitSuccess();
            }
        }
    }

    @Override
    public void registerMeetingServiceListener() {

    }

    @Override
    public void removeMeetingServiceListener() {

        // Posts a fresh VideoEvent on the default EventBus, so any subscriber to that event type
        // hears that the listener was removed.
        EventBus.getDefault().post(new VideoEvent());
    }

    @Override
    public void startMeeting(MeetingVo meetingVo) {

        // The host path uses the meeting's start user and start token, and opens
        // TencentVideoActivity.
        if (isInitialized()) {
            Intent intent = new Intent(context, TencentVideoActivity.class);
            // sdkAppId and roomId are sent as Integer extras, so the receiver must read them as
            // ints. A non-numeric appKey or meetingId makes Integer.valueOf throw
            // NumberFormatException.
            intent.putExtra("sdkAppId", Integer.valueOf(sdkInfoVo.appKey));
            intent.putExtra("userId", meetingVo.startUserId);
            intent.putExtra("userSig", meetingVo.startToken);
            intent.putExtra("roomId", Integer.valueOf(meetingVo.meetingId));

            context.startActivity(intent);
        }else {
            Toast.makeText(context,"SDK初始化失败，无法进入视频",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void joinMeeting(MeetingVo meetingVo) {

        if (isInitialized()){
            Intent intent = new Intent(context, TencentVideoJoinActivity.class);
            // Same extras as startMeeting, but filled from the join user and join token and sent
            // to TencentVideoJoinActivity.
            intent.putExtra("sdkAppId", Integer.valueOf(sdkInfoVo.appKey));
            intent.putExtra("userId", meetingVo.joinUserId);
            intent.putExtra("userSig", meetingVo.joinToken);
            intent.putExtra("roomId", Integer.valueOf(meetingVo.meetingId));

            context.startActivity(intent);
        }else {
            Toast.makeText(context,"SDK初始化失败，无法进入视频",Toast.LENGTH_SHORT).show();
        }
    }
}
