/*
 * Base for video meeting services. getSDKInfoAndInit checks the four VideoConfig values and
 * returns early when the subclass reports it is initialized. Otherwise it posts a request for SDK
 * init info and passes the parsed result to the subclass's initVideoSDK. An unparseable body or a
 * failed request calls retry, which re-enters getSDKInfoAndInit while the counter is positive and
 * otherwise invokes the failure callback. Subclasses supply the initialization state, SDK setup,
 * meeting start and join, and listener registration. The success callback is only stored here, in
 * a protected field.
 */
package com.dallavan.video_base;

import com.alibaba.fastjson.JSON;
import com.dallavan.video_base.callback.OnSdkInitFailedCallback;
import com.dallavan.video_base.callback.OnSdkInitSuccessCallback;
import com.dallavan.video_base.model.MeetingVo;
import com.dallavan.video_base.model.SDKInfoVo;
import com.dallavan.video_base.network.NetworkTask;

public abstract class BaseVideoService {
    /**
     * The counter is shared by every call on this instance and only counts down. Starting from 10,
     * it allows ten retries before failures go to the failure callback.
     */
    private int times = 10; // 网络请求重试次数

    protected OnSdkInitSuccessCallback mOnSdkInitSuccessCallback; // 视频会议初始化成功回调
    protected OnSdkInitFailedCallback mOnSdkInitFailedCallback; // 视频会议初始化失败回调

    /**
     * The task is created lazily and then reused, so a retry reconfigures and reposts the same
     * task, and cancelNetworkTask cancels that task.
     */
    private NetworkTask mGetSDKInfoTask; // 获取视频会议appId等信息网络请求


    /**
     * 初始化视频会议，获取SDKInfo，然后进行SDK初始化
     *
     * @param meetingVo 会议参数
     */
    public void getSDKInfoAndInit(final MeetingVo meetingVo) {
        String emptyProperty = checkIsEmpty();
        // checkIsEmpty returns the name of the first unset value, so a returned name means the
        // config is incomplete and the call throws before any request is sent.
        if (!isEmpty(emptyProperty)) {
            throw new RuntimeException("please check video config!");
        }

        // An instance that is already initialized skips the request entirely; this also applies to
        // calls made from retry.
        if (isInitialized()) {
            return;
        }

        if (mGetSDKInfoTask == null) {
            mGetSDKInfoTask = new NetworkTask();
        }

        mGetSDKInfoTask.setUrl("video/meeting/getInitSDKInfo")
                .setHeaderAppId(VideoConfig.getInstance().getVideoAppId())
                .setHeaderSpId(VideoConfig.getInstance().getVideoSpId())
                .setHeaderSecret(VideoConfig.getInstance().getVideoSecret())
                .addParameter("appId", VideoConfig.getInstance().getVideoAppId())
                .onSuccess((code, body, header) -> {
                    SDKInfoVo sdkInfoVo = JSON.parseObject(body, SDKInfoVo.class);
                    // A null parse result is handled the same way as a failed request and consumes
                    // one retry.
                    if (sdkInfoVo != null) {
                        //初始化SDK
                        initVideoSDK(sdkInfoVo, meetingVo);
                    } else {
                        retry(meetingVo);
                    }
                })
                .onFail((code, desc) -> retry(meetingVo))
                .post();
    }

    /**
     * 取消网络请求
     */
    public void cancelNetworkTask() {
        if (mGetSDKInfoTask != null) {
            mGetSDKInfoTask.cancel();
        }
    }

    /**
     * 重试
     *
     * @param meetingVo 会议信息
     */
    private void retry(MeetingVo meetingVo) {
        // For example, with times at 10, ten failures each decrement it and re-request. The
        // eleventh failure finds 0 and calls the failure callback if one is set.
        if (times > 0) {
            times--;
            getSDKInfoAndInit(meetingVo);
        } else {
            //初始化SDK失败回调
            if (mOnSdkInitFailedCallback != null) {
                mOnSdkInitFailedCallback.sdkInitFailed();
            }
        }
    }

    /**
     * 检查视频会议相关配置是否为空
     *
     * @return 空的配置项
     */
    private String checkIsEmpty() {
        // The checks run in a fixed order (URL, app id, sp id, secret), so only the first missing
        // value is named.
        if (isEmpty(VideoConfig.getInstance().getVideoHttpUrl())) {
            return "videoHttpUrl";
        } else if (isEmpty(VideoConfig.getInstance().getVideoAppId())) {
            return "videoAppId";
        } else if (isEmpty(VideoConfig.getInstance().getVideoSpId())) {
            return "videoSpId";
        } else if (isEmpty(VideoConfig.getInstance().getVideoSecret())) {
            return "videoSecret";
        }
        return "";
    }

    private boolean isEmpty(CharSequence str) {
        // Null and zero-length text count as empty, while whitespace-only text counts as set.
        return str == null || str.length() == 0;
    }

    /**
     * SDK是否初始化完成
     *
     * @return 视频会议SDK是否初始化完成
     */
    public abstract boolean isInitialized();

    /**
     * 初始化视频会议SDK
     *
     * @param sdkInfoVo 视频会议api所需参数
     * @param meetingVo 视频会议相关参数
     */
    public abstract void initVideoSDK(SDKInfoVo sdkInfoVo, MeetingVo meetingVo);

    /**
     * 发起视频会议
     *
     * @param meetingVo 会议信息
     */
    public abstract void startMeeting(MeetingVo meetingVo);


    /**
     * 加入视频会议
     *
     * @param meetingVo 会议信息
     */
    public abstract void joinMeeting(MeetingVo meetingVo);

    /**
     * 注册视频会议监听
     */
    public abstract void registerMeetingServiceListener();

    /**
     * 移除视频会议监听
     */
    public abstract void removeMeetingServiceListener();

    public void setOnSdkInitSuccessCallback(OnSdkInitSuccessCallback onSdkInitSuccessCallback) {
        mOnSdkInitSuccessCallback = onSdkInitSuccessCallback;
    }

    /**
     * The failure callback is read only when retries run out, so setting it at any time before
     * that point takes effect.
     */
    public void setOnSdkInitFailedCallback(OnSdkInitFailedCallback onSdkInitFailedCallback) {
        mOnSdkInitFailedCallback = onSdkInitFailedCallback;
    }
}
