/*
 * Runs the sponsor side of a video meeting for one order. createVideoMeeting posts
 * cloudVideo/create with the record id and a topic built from the doctor name. On success it
 * parses a MeetingVo, sets the display name, and goes through queryReplyStatus and initVideoSDK to
 * ask the video service to fetch SDK info and initialise. The success callback registered in the
 * constructor then starts the meeting, so startMeeting runs only after SDK init. stopMeeting posts
 * cloudVideo/stop with a connect status and reads mMeetingVo, so a meeting must have been created
 * first. showVideoEndDialog ends everything: it stops ring and vibration, hides the dialog,
 * disposes the countdown, stops with status 3 and detaches the service listener.
 */
package com.bs.cloud.activity.app.im.video;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.network.NetworkTask;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.hlwyy.video_tencent_demo.service.TencentVideoService;
import com.dallavan.video_base.BaseVideoService;
import com.dallavan.video_base.callback.OnSdkInitFailedCallback;
import com.dallavan.video_base.callback.OnSdkInitSuccessCallback;
import com.dallavan.video_base.helper.RingtoneHelper;
import com.dallavan.video_base.helper.VibratorHelper;
import com.dallavan.video_base.model.MeetingVo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 发起视频会议的帮助类（需调用 cloudVideo/stop 结束会议）
 */
public class VideoMeetingHelper {
    /**
     * Built once, lazily, in showMeetingInviteDialog, and reused on later shows.
     */
    private Dialog mDialog;
    private Handler mHandler;
    /**
     * Sent as consultId on create. It stays 0 unless setRecordId is called before
     * createVideoMeeting.
     */
    private int mRecordId;
    private BaseActivity mActivity;
    /**
     * 如果倒计时结束是 为true, 其他为false
     */
    private boolean mIsCountDownEnd;
    private VibratorHelper mVibratorHelper;
    private RingtoneHelper mRingtoneHelper;
    /**
     * Holds the countdown subscription. cancel, the dialog's cancel button and showVideoEndDialog
     * dispose it, and disposing stops onComplete from firing.
     */
    private Disposable mDisposable;
    private boolean mIsReplied;
    /**
     * 取消了连线
     */
    private boolean mIsCanceled;
    /**
     * Shown as the order number in the invite dialog, but only when it is set before the dialog is
     * first built.
     */
    private String mSerialNumberStr;
    private NetworkTask mCreateMeetingTask;
    private NetworkTask mUpdateStatusTask;
    private NetworkTask mStopMeetingTask;
    private BaseVideoService mVideoService;
    private NetworkTask mQueryReplyStatusTask;
    /**
     * Null until a create response parses. stopMeeting and updateMeetingStatus read its meetingId.
     */
    private MeetingVo mMeetingVo;
    private boolean mIsFinish;
    private int mConnectStatus;
    private OrderInfoVo mOrderInfoVo;

    public VideoMeetingHelper(BaseActivity activity, OrderInfoVo orderInfoVo) {
        mActivity = activity;
        mOrderInfoVo = orderInfoVo;
        mHandler = new Handler();
        // Registers the SDK callbacks in the constructor so they are in place before initVideoSDK
        // can trigger them.
        initVideoService();
    }

    private void initVideoService() {
        mVideoService = new TencentVideoService(mActivity);
        // The meeting is started here because the SDK must be initialised before startMeeting is
        // called.
        mVideoService.setOnSdkInitSuccessCallback(new OnSdkInitSuccessCallback() {
            @Override
            public void sdkInitSuccess() {
                //初始化sdk成功
                startMeeting();
                mActivity.dismissLoadingDialog();
            }
        });
        mVideoService.setOnSdkInitFailedCallback(new OnSdkInitFailedCallback() {
            @Override
            public void sdkInitFailed() {
                mActivity.dismissLoadingDialog();
                mActivity.showToast("sdk初始化失败");
            }
        });
    }

    public void setSerialNumber(String serialNumberStr) {
        mSerialNumberStr = serialNumberStr;
    }

    public void setRecordId(int recordId) {
        mRecordId = recordId;
    }


    /**
     * step1: 创建会议
     */
    public void createVideoMeeting() {
        // Resets the reply and cancel flags so that each new attempt starts clean.
        mIsReplied = false;
        mIsCanceled = false;
        // The task object is created once and reused for later create calls.
        if (mCreateMeetingTask == null) {
            mCreateMeetingTask = new NetworkTask();
        }
        mCreateMeetingTask.setUrl("cloudVideo/create")
                .setMediaTypes(NetworkTask.MediaTypes.FORM)
                .addParameter("consultId", mRecordId)
                .addParameter("topic", mOrderInfoVo.doctorName + "的云诊室");
        mCreateMeetingTask.onSuccess((statusCode, response, extra) -> {
                    mActivity.dismissLoadingDialog();
                    // Parsing can yield null, for example on an empty body. Without the check, the
                    // next step would dereference null.
                    mMeetingVo = JSON.parseObject(response, MeetingVo.class);
                    if (mMeetingVo == null) {
                        mActivity.showToast("会议间创建失败");
                        return;
                    }
                    // Labels this participant with the doctor's name before the SDK is
                    // initialised.
                    mMeetingVo.displayName = mOrderInfoVo.doctorName;
                    queryReplyStatus();
                })
                .onFail((errorCode, message) -> {
                    mActivity.dismissLoadingDialog();
                    mActivity.showToast(message);
                })
                .post(mActivity);
    }


    private void queryReplyStatus() {
        //创建会议成功后，初始化sdk
        initVideoSDK();
    }


    /**
     * 发起连线的倒计时
     */
    private void startCountDown() {
        mIsCountDownEnd = false;
        // The first tick comes after one second and then one per second. take(60) completes after
        // the sixtieth tick, about sixty seconds in, unless the subscription is disposed first.
        Observable.interval(1, 1, TimeUnit.SECONDS).take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so other paths can stop the timer before
                        // onComplete runs.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs only when all 60 ticks pass without disposal. It ends the meeting
                        // with status 9, stops the alerts and shows a no-answer toast.
                        stopMeeting(9);
                        mIsCountDownEnd = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        stopRingAndVibrate();
                        mDialog.dismiss();
                        mActivity.showToast("患者无应答");
                    }
                });
    }

    /**
     * step4: 开始视频会议   (SDK 初始化成功回调才能调用）
     */
    private void startMeeting() {
        // mMeetingVo must already hold the create response, with isSponsor set by initVideoSDK.
        mVideoService.startMeeting(mMeetingVo); // 开始会议   进入视频回话界面
    }

    /**
     * step3: 创建会议成功后，初始化sdk
     */
    private void initVideoSDK() {
        //sdk初始化
        mMeetingVo.isSponsor = true;
        mVideoService.getSDKInfoAndInit(mMeetingVo);
    }

    /**
     * 修改连线状态
     */
    private void updateMeetingStatus(int connectStatus) {
        if (mUpdateStatusTask == null) {
            mUpdateStatusTask = new NetworkTask();
        }
        // Posts the given status for the current meetingId. The request has no success or failure
        // handlers.
        mUpdateStatusTask.setMediaTypes(NetworkTask.MediaTypes.FORM).setUrl("cloudVideo/updateStatus")
                .addParameter("meetingId", mMeetingVo.meetingId)
                .addParameter("connectStatus", connectStatus)
                .post(mActivity);
    }

    public void stopMeeting(int connectStatus) {
        if (mStopMeetingTask == null) {
            mStopMeetingTask = new NetworkTask();
        }
        mStopMeetingTask.setMediaTypes(NetworkTask.MediaTypes.FORM)
                .setUrl("cloudVideo/stop")
                .addParameter("meetingId", mMeetingVo.meetingId)
                .addParameter("connectStatus", connectStatus);
        // Fire and forget: no success or failure handler is attached.
        mStopMeetingTask.post(mActivity);

    }

    /**
     * 呼叫患者弹框
     */
    private void showMeetingInviteDialog() {
        // The content is set only when the dialog is first built. Later calls reshow it with the
        // first serial number and patient name.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.alertDialogTheme);
            mDialog.setCancelable(false);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.video_dialog_invite, null);
            // The width is four fifths of the screen, so a 1080 px screen gives 864 px. The height
            // wraps the content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.setContentView(view, layoutParams);
            TextView tv = (TextView) view.findViewById(R.id.patient_order_tv); // 订单号
            // An empty or null serial number leaves the layout's default text.
            if (!TextUtils.isEmpty(mSerialNumberStr)) {
                tv.setText(mSerialNumberStr);
            }
            ((TextView) view.findViewById(R.id.patient_name_tv)).setText(mOrderInfoVo.patientName); // 患者姓名
            // Cancel stops the meeting with status 9, marks the call canceled, silences the
            // alerts, hides the dialog and disposes the countdown so its onComplete cannot stop
            // the meeting a second time.
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopMeeting(9);
                    mIsCanceled = true;
                    stopRingAndVibrate();
                    mDialog.dismiss();
                    if(mDisposable != null){
                        mDisposable.dispose();
                    }
                }
            });
        }
        mDialog.show();
    }

    /**
     * 播放铃声和震动提醒
     */
    private void playRingAndVibrate() {
        // Builds fresh helpers on each call, replacing any earlier ones held in the fields.
        mVibratorHelper = new VibratorHelper(mActivity);
        mRingtoneHelper = new RingtoneHelper(mActivity);
        mVibratorHelper.startVibrate();
        mRingtoneHelper.playRing();
    }


    private void stopRingAndVibrate() {
        // 铃声和震动可能从未开始
        if (mVibratorHelper != null) {
            mVibratorHelper.stopVibrate();
        }
        if (mRingtoneHelper != null) {
            mRingtoneHelper.stopRing();
        }
    }

    /**
     * Only stops the countdown. It sends no server request and does not touch the dialog or the
     * alerts.
     */
    public void cancel() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 视频会议结束
     */
    public void showVideoEndDialog() {
        // Stops the alerts, dialog and timer first, then tells the server with status 3 and
        // finally detaches the service listener.
        mIsFinish = false;
        mIsReplied = true;
        stopRingAndVibrate();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        stopMeeting(3);
        mVideoService.removeMeetingServiceListener();
    }
}
