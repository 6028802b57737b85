/*
 * Joins a video call room once runtime permissions are granted, using the app id, user id,
 * signature and room id taken from the launching intent. On success, initView reads those extras
 * and wires the buttons; initSdk then creates the shared TRTCCloud, attaches the inner listener
 * and enters the room. The listener answers SDK callbacks by starting audio and previews,
 * attaching or dropping the remote picture, and turning network quality reports into the signal
 * icon and the up/down pair shown by the signal popup. onDestroy posts a disconnect event, leaves
 * the room and releases the shared SDK instance.
 */
package com.dallavan.hlwyy.video_tencent_demo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import com.dallavan.hlwyy.video_tencent_demo.R;
import com.dallavan.hlwyy.video_tencent_demo.view.VideoSignalView;
import com.dallavan.video_base.event.VideoDisconnectEvent;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * Function: 视频通话的房间界面
 *
 *    1. 创建和销毁 TRTC SDK 的实例，该实例用于与腾讯云 TRTC 服务建立连接
 *
 *    2. 实时展示网络质量，并记录房间内其他成员的加入退出
 *
 *    3. 实现静音、挂断和摄像头切换等功能
 *
 */
public class TencentVideoJoinActivity extends AppCompatActivity {
    private static final String TAG = "TencentVideoJoinActivity";

    private TXCloudVideoView txVideoViewMe;
    private TXCloudVideoView txVideoViewOther;
    private ImageView ivMic;
    private ImageView mVideoHangUpIv;
    private ImageView ivCamera;
    private ImageView ivBack;
    private ImageView iv_signal;
    private boolean isMicOpen = true;
    private boolean isCameraFront = true;
    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams trtcParams;
    private String otherUserId;
    private TRTCCloudListenerImpl trtcListener;

    private int sdkAppId;
    private String userId;
    private String userSig;
    /**
     * up and down hold the latest local quality level and the first remote one, which is set to 0
     * when no remote report arrives.
     */
    private int roomId, up, down;
    private VideoSignalView signalView;


    /**
     * Maps quality levels 0 to 6 onto four icons; 0 and any value outside the range fall through
     * to signal_4, and pairs (1 and 2, 3 and 4, 5 and 6) share an icon. For example, quality 4
     * shows signal_2.
     */
    public void setImageSrc(int quality) {
        switch (quality) {
            case 0:
                iv_signal.setBackgroundResource(R.mipmap.signal_4);
                break;
            case 1:
                iv_signal.setBackgroundResource(R.mipmap.signal_3);
                break;
            case 2:
                iv_signal.setBackgroundResource(R.mipmap.signal_3);
                break;
            case 3:
                iv_signal.setBackgroundResource(R.mipmap.signal_2);
                break;
            case 4:
                iv_signal.setBackgroundResource(R.mipmap.signal_2);
                break;
            case 5:
                iv_signal.setBackgroundResource(R.mipmap.signal_1);
                break;
            case 6:
                iv_signal.setBackgroundResource(R.mipmap.signal_1);
                break;
            default:
                iv_signal.setBackgroundResource(R.mipmap.signal_4);
                break;
        }
    }

    /**
     * Only pushes the current up/down values into the popup view; the popup itself is shown only
     * when the signal icon is clicked.
     */
    public void showType() {
        signalView.setDate(up, down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在锁屏界面上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_tencent_video_join);
        // Built before the permission request so that showType and the icon click always find a
        // view to update.
        signalView = new VideoSignalView(this);

        AndPermission.with(this)
                .requestCode(10)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                        "android.permission.VIBRATE", "android.permission.RECORD_AUDIO")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int request, List<String> grantPermissions) {
                        // initView must run before initSdk: enterRoom reads the ids that initView
                        // copies from the intent, and listener callbacks touch the views it looks
                        // up.
                        initView();
                        initSdk();
                    }

                    @Override
                    public void onFailed(int request, List<String> deniedPermissions) {
                        Toast.makeText(TencentVideoJoinActivity.this, "相关权限未打开", Toast.LENGTH_SHORT).show();
                        // Finishing here leaves trtcCloud null, so onDestroy skips exitRoom and
                        // the listener reset but still calls destroySharedInstance.
                        finish();
                    }
                }).start();
    }


    /*
     * 初始化TRTC实例
     * */
    private void initSdk() {
        trtcListener = new TRTCCloudListenerImpl(this);
        // One shared SDK instance is used; onDestroy destroys it, so a later call must fetch it
        // again through sharedInstance.
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(trtcListener);
        enterRoom();
    }

    //加入rtc房间
    private void enterRoom() {
        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = sdkAppId;
        trtcParams.userId = userId;
        trtcParams.userSig = userSig;
        trtcParams.roomId = roomId;
        // The outcome arrives asynchronously, through onEnterRoom on success or onError on
        // failure.
        trtcCloud.enterRoom(trtcParams, 0);
    }

    /*
     * 初始化视频通话界面
     * */
    private void initView() {
        // Missing extras arrive as 0 for the ints and null for the strings; no check is made
        // before they are handed to enterRoom.
        sdkAppId = getIntent().getIntExtra("sdkAppId", 0);
        userId = getIntent().getStringExtra("userId");
        userSig = getIntent().getStringExtra("userSig");
        roomId = getIntent().getIntExtra("roomId", 0);
        txVideoViewMe = findViewById(R.id.txVideoView_me);
        txVideoViewOther = findViewById(R.id.txVideoView_other);
        ivMic = findViewById(R.id.trtc_iv_mic);
        mVideoHangUpIv = findViewById(R.id.video_hang_up);
        ivCamera = findViewById(R.id.trtc_iv_camera);
        ivBack = findViewById(R.id.trtc_ib_back);
        iv_signal = findViewById(R.id.imageView_signal_join);

        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否关闭麦克风
                if (isMicOpen) {
                    trtcCloud.stopLocalAudio();
                } else {
                    trtcCloud.startLocalAudio();
                }
                // The icon is picked from the state before the flip: with the mic open, audio
                // stops, mic_disable is shown, and the flag then becomes false.
                ivMic.setImageResource(isMicOpen ? R.mipmap.mic_disable : R.mipmap.mic_enable);
                isMicOpen = !isMicOpen;
            }
        });
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换前后摄像头
                trtcCloud.switchCamera();
                // As with the mic, the icon follows the old flag; the flipped flag is later passed
                // to startLocalPreview to pick front or back camera when previews restart.
                ivCamera.setImageResource(isCameraFront ? R.mipmap.trtc_ic_camera_front : R.mipmap.trtc_ic_camera_back);
                isCameraFront = !isCameraFront;
            }
        });
        mVideoHangUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txVideoViewOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_signal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the popup with the latest values before anchoring it to the icon.
                signalView.setDate(up, down);
                signalView.showPopupWindow(iv_signal);
            }
        });
    }

    /**
     * The SDK reports the exit through onExitRoom, which finishes the activity.
     */
    private void exitRoom() {
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted before the room is left, so subscribers hear of the disconnect even
        // when trtcCloud was never created.
        EventBus.getDefault().post(new VideoDisconnectEvent());
        exitRoom();
        if (trtcCloud != null) {
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /*
     * TRTC接口事件类
     * */
    class TRTCCloudListenerImpl extends TRTCCloudListener {
        /**
         * Callbacks reach the activity through this weak reference for the null checks, while the
         * views and trtcCloud are read straight from the enclosing activity's fields.
         */
        private WeakReference<TencentVideoJoinActivity> mContext;

        public TRTCCloudListenerImpl(TencentVideoJoinActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            TencentVideoJoinActivity activity = mContext.get();
            if (activity != null) {
                // Only the single matched error code leads to exitRoom; every other error is only
                // logged.
                Log.d(TAG, "onError: " + errorMsg + "[" + errorCode + "]");
                //进房失败
                if (errorCode == -3301) {
                    activity.exitRoom();
                }
            }
        }

        @Override
        public void onEnterRoom(long result) {
            TencentVideoJoinActivity activity = mContext.get();
            // A negative result is ignored, so the camera, mic and hang-up controls keep whatever
            // visibility the layout gives them.
            if (activity != null && result >= 0) {
                // Before any remote user has video, the local camera preview is drawn into
                // txVideoViewOther.
                Toast.makeText(activity, "加入房间成功", Toast.LENGTH_SHORT).show();
                //设置本地采集音频
                trtcCloud.startLocalAudio();
                //本地视频预览画面填充模式
                trtcCloud.setLocalViewFillMode(0);
                //开启本地视频预览
                trtcCloud.startLocalPreview(true, txVideoViewOther);
                //使界面控件为显示状态
                ivCamera.setVisibility(View.VISIBLE);
                ivMic.setVisibility(View.VISIBLE);
                mVideoHangUpIv.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            TencentVideoJoinActivity activity = mContext.get();
            Log.d(TAG, userId + "开启视频采集");
            // Stored for every video callback, including available == false and before the
            // activity check, so it names the last user to report video.
            otherUserId = userId;
            if (activity != null) {
                if (available) {
                    //相关视频采集处理事件
                    trtcCloud.setRemoteViewFillMode(userId, 0);
                    trtcCloud.stopLocalPreview();
                    trtcCloud.startLocalPreview(isCameraFront, txVideoViewOther);
                    //开始接收并显示指定用户的画面
                    trtcCloud.startRemoteView(userId, txVideoViewMe);
                } else {
                    //停止接收并显示指定用户的画面
                    trtcCloud.stopRemoteView(userId);
                }
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Log.d(TAG, userId + "离开房间");
            // Clears the stored id only if the leaving user is the one last seen with video.
            if (otherUserId != null && otherUserId.equals(userId)) {
                otherUserId = null;
            }
            // Runs for any departing user: their view is stopped and the local preview moves into
            // txVideoViewMe, where the remote picture had been.
            trtcCloud.stopRemoteView(userId);
            trtcCloud.stopLocalPreview();
            trtcCloud.startLocalPreview(isCameraFront, txVideoViewMe);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Log.d(TAG, userId + "进入房间");
        }

        @Override
        public void onExitRoom(int reason) {
            TencentVideoJoinActivity activity = mContext.get();
            if (activity != null) {
                // Any exitRoom call, from onError or from onDestroy, ends up here and closes the
                // screen if it is still alive.
                activity.finish();
            }
        }


        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            super.onNetworkQuality(localQuality, remoteQuality);
            // Only the first remote entry is used. With local 2 and remote 5 the icon gets max 5,
            // so the worse level is shown; up becomes 2 and down 5.
            if (remoteQuality.size() > 0) {
                setImageSrc(Math.max(localQuality.quality, remoteQuality.get(0).quality));
                up = localQuality.quality;
                down = remoteQuality.get(0).quality;
                showType();
                Log.d(TAG, "上行网络质量:" + networkQuality(localQuality.quality) + ",下行网络质量" + networkQuality(remoteQuality.get(0).quality));
            } else {
                // With no remote report the icon follows local quality alone, and down is reset to
                // 0, the unknown level.
                setImageSrc(localQuality.quality);
                up = localQuality.quality;
                down = 0;
                showType();
                Log.d(TAG, "上行网络质量:" + networkQuality(localQuality.quality) + ",下行网络质量:空");
            }
        }
    }

    /**
     * Turns a quality level into a log label; 0 and any value outside 1 to 6 both give the unknown
     * label.
     */
    public String networkQuality(int quality) {
        String netWorkStatus;
        switch (quality) {
            case 0:
                netWorkStatus = "未知网络";
                break;
            case 1:
                netWorkStatus = "网络最好";
                break;
            case 2:
                netWorkStatus = "网络好";
                break;
            case 3:
                netWorkStatus = "网络一般";
                break;
            case 4:
                netWorkStatus = "网络差";
                break;
            case 5:
                netWorkStatus = "网络很差";
                break;
            case 6:
                netWorkStatus = "网络不可用";
                break;
            default:
                netWorkStatus = "未知网络";
                break;
        }
        return netWorkStatus;
    }
}
