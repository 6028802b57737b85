/*
 * Runs a two-party video call on the TRTC SDK. Once the requested permissions are granted, it
 * reads the room credentials from the launching Intent, enters the room and wires up the mic,
 * camera, hang-up, back and signal buttons. TRTCCloudListenerImpl then drives the call from SDK
 * callbacks: it starts local audio and preview on entry, swaps the two video views when a remote
 * stream arrives, and feeds network quality into the signal icon and popup. The back button hands
 * txVideoViewOther to TencentVideoWindowService through the static Constents.mVideoViewLayout and
 * binds that service; onRestart unbinds it and reattaches the render surface. onDestroy leaves the
 * room, destroys the shared SDK instance and posts a VideoDisconnectEvent.
 */
package com.dallavan.hlwyy.video_tencent_demo.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dallavan.hlwyy.video_tencent_demo.Constents;
import com.dallavan.hlwyy.video_tencent_demo.R;
import com.dallavan.hlwyy.video_tencent_demo.VideoEvent;
import com.dallavan.hlwyy.video_tencent_demo.service.TencentVideoWindowService;
import com.dallavan.hlwyy.video_tencent_demo.view.VideoSignalView;
import com.dallavan.video_base.event.VideoDisconnectEvent;
import com.tencent.liteav.renderer.TXCGLSurfaceView;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TencentVideoActivity extends AppCompatActivity {
    private String TAG = "TencentVideoActivity";

    private ImageView        ivMic; //麦克风按钮
    private ImageView        ivCamera; //摄像头按钮
    private ImageView        ivBack; //返回键
    private Context          mContext;
    private TXCloudVideoView txVideoViewMe;
    private TXCloudVideoView txVideoViewOther;

    /**
     * Both flags start true and are flipped only after the click handlers have used them, so at
     * click time each one holds the state from before the click.
     */
    private boolean          isMicOpen      = true;
    private boolean          isCameraFront  = true;
    private TRTCCloud        trtcCloud;
    private TRTCCloudListenerImpl trtcListener;
    private TRTCCloudDef.TRTCParams trtcParams;

    private int   sdkAppId; //应用的id
    private int roomId; //房间号
    private String otherUserId;
    private String  userId; //用户id
    private String  userSig; //用于校验登录用的口令
    private ImageView mVideoHangUpIv; //挂断按钮
    /**
     * Last local quality (up) and first remote quality (down) reported by onNetworkQuality; down
     * is 0 when no remote quality entry arrived.
     */
    private int up, down;
    private VideoSignalView signalView;
    private ImageView iv_signal;

    /**
     * Picks the signal icon from a quality level where lower numbers are better. For example, 2
     * gives signal_3, 4 gives signal_2 and 6 gives signal_1, while 0 or any value outside 0 to 6
     * gives signal_4.
     */
    public void setImageSrc(int currentLevel){

        switch (currentLevel) {
            case 1:
            case 2:
                //网络最好、网络好
                iv_signal.setBackgroundResource(R.mipmap.signal_3);
                break;
            case 3:
            case 4:
                //网络一般、网络差
                iv_signal.setBackgroundResource(R.mipmap.signal_2);
                break;
            case 5:
            case 6:
                //网络很差、网络不可用
                iv_signal.setBackgroundResource(R.mipmap.signal_1);
                break;
            case 0:
                //未知网络
                iv_signal.setBackgroundResource(R.mipmap.signal_4);
                break;
            default:
                //通用
                iv_signal.setBackgroundResource(R.mipmap.signal_4);
                break;
        }

    }

    /**
     * Pushes the stored up/down levels into signalView so an open popup reflects the latest
     * onNetworkQuality values.
     */
    public void showType() {
        signalView.setDate(up, down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_tencent_video);

        // Registered before permissions are requested so a VideoEvent can close the screen even
        // while the permission dialog is showing; onDestroy unregisters it.
        EventBus.getDefault().register(TencentVideoActivity.this);
        signalView = new VideoSignalView(this);

        //6.0版本权限适配动态申请
        AndPermission.with(this)
                .requestCode(10) //请求码
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.VIBRATE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int request, @NonNull List<String> grantPermissions) {
                        // initView must run before initSdk because it loads sdkAppId, userId,
                        // userSig and roomId from the Intent, and enterRoom copies them into the
                        // SDK params.
                        initView();
                        initSdk();
                    }

                    @Override
                    public void onFailed(int request, @NonNull List<String> deniedPermissions) {
                        Toast.makeText(TencentVideoActivity.this, "相关权限未打开", Toast.LENGTH_SHORT).show();
                        // Finishing here still runs onDestroy, where the null checks on trtcCloud
                        // keep teardown from touching an SDK instance that was never set up.
                        TencentVideoActivity.this.finish();
                    }
                }).start();


    }

    /**
     * The listener is installed before enterRoom so that onEnterRoom and any onError for this
     * entry reach it.
     */
    private void initSdk() {
        trtcListener = new TRTCCloudListenerImpl(TencentVideoActivity.this);
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(trtcListener);

        enterRoom();
    }

    private void enterRoom() {
        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = sdkAppId;
        trtcParams.userId = userId;
        trtcParams.userSig = userSig;
        trtcParams.roomId = roomId;
        // A missing Intent extra leaves sdkAppId or roomId at 0 and userId or userSig at null;
        // these go to the SDK unchanged, with scene argument 0.
        trtcCloud.enterRoom(trtcParams, 0);
    }

    private void initView() {
        sdkAppId = getIntent().getIntExtra("sdkAppId", 0);
        userId = getIntent().getStringExtra("userId");
        userSig = getIntent().getStringExtra("userSig");
        roomId = getIntent().getIntExtra("roomId", 0);

        txVideoViewMe = findViewById(R.id.txVideoView_me);
        txVideoViewOther = findViewById(R.id.txVideoView_other);
        ivMic = findViewById(R.id.trtc_iv_mic);
        ivCamera = findViewById(R.id.trtc_iv_camera);
        ivBack = findViewById(R.id.trtc_ib_back);
        mVideoHangUpIv = findViewById(R.id.video_hang_up);
        iv_signal = findViewById(R.id.imageView_signal);

        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the mic open, a tap stops local audio, shows mic_disable and sets
                // isMicOpen to false; the next tap reverses all three.
                if (isMicOpen) {
                    trtcCloud.stopLocalAudio();
                } else {
                    trtcCloud.startLocalAudio();
                }
                ivMic.setImageResource(isMicOpen ? R.mipmap.mic_disable : R.mipmap.mic_enable);
                isMicOpen = !isMicOpen;
            }
        });
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the camera facing before the switch, and isCameraFront
                // is later passed to startLocalPreview when the preview is moved between views.
                trtcCloud.switchCamera();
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
                // Below Android M this tap does nothing. Without overlay permission it only opens
                // the system settings page, so the user has to tap back again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (Settings.canDrawOverlays(TencentVideoActivity.this)) {
                        beginVideoService();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
            }
        });

        txVideoViewOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        iv_signal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signalView.setDate(up, down);
                signalView.showPopupWindow(iv_signal);
            }
        });

    }

    /**
     * 开启返回准备悬浮View
     */
    private void beginVideoService() {

        // Sends the task to the background first, then publishes the remote-side view in the
        // static Constents field, where the service can pick it up when it binds.
        moveTaskToBack(true);
        Constents.mVideoViewLayout = txVideoViewOther;
        // The bind result is recorded so that onRestart and onDestroy unbind only when a binding
        // exists, and only once between them.
        mServiceBound = bindService(new Intent(TencentVideoActivity.this, TencentVideoWindowService.class), mVideoCallServiceConnection, BIND_AUTO_CREATE);


    }

    private boolean mServiceBound = false;

    private ServiceConnection mVideoCallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((TencentVideoWindowService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the floating window ends the service binding before the video surface is
        // taken back.
        if (mServiceBound) {

            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
        //将远端画面的 View 添加到主的View上
        TXCloudVideoView userView = txVideoViewOther;
        TXCGLSurfaceView renderView = userView.getGLSurfaceView();
        // If the GL surface is attached to any parent, it is detached and re-added into
        // txVideoViewOther, so the full-screen layout shows it again.
        if (renderView != null && renderView.getParent() != null) {
            ((ViewGroup) (renderView.getParent())).removeView(renderView);
            userView.addVideoView(renderView);
        }
    }

    private void exitRoom() {
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
    }

    public void exitActivity() {
        TencentVideoActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before posting means this activity's own subscriber receives nothing from
        // the post; the subscriber method takes VideoEvent, not VideoDisconnectEvent, in any case.
        EventBus.getDefault().unregister(TencentVideoActivity.this);
        EventBus.getDefault().post(new VideoDisconnectEvent());
        exitRoom();
        // The order is leave the room, drop the listener, then destroy the shared instance.
        // Setting the field to null lets later exitRoom calls skip safely.
        if (trtcCloud != null) {
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();

        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }

    }

    /**
     * Any VideoEvent posted on the default bus closes this call screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDisconnectEvent(VideoEvent event) {
        finish();
    }

    class TRTCCloudListenerImpl extends TRTCCloudListener {

        /**
         * Each callback reads the activity through this reference and skips its work when the
         * reference has been cleared.
         */
        private WeakReference<TencentVideoActivity> mContext;

        public TRTCCloudListenerImpl(TencentVideoActivity activity) {
            super();
            mContext = new WeakReference<>(activity);

        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            TencentVideoActivity activity = mContext.get();
            if (activity != null) {
                Log.d(TAG, "onError: " + errMsg + "[" + errCode + "]");
                //进房失败
                if (errCode == -3301) {
                    activity.exitRoom();
                }
            }
        }

        @Override
        public void onEnterRoom(long result) {
            TencentVideoActivity activity = mContext.get();
            // A negative result is treated as a failed entry, so nothing starts and the control
            // buttons stay hidden.
            if (activity != null && result >= 0) {
                Toast.makeText(activity, "加入房间成功", Toast.LENGTH_SHORT).show();

                trtcCloud.startLocalAudio();
                trtcCloud.setLocalViewFillMode(0);
                trtcCloud.startLocalPreview(true, txVideoViewMe);
                ivCamera.setVisibility(View.VISIBLE);
                ivMic.setVisibility(View.VISIBLE);
                mVideoHangUpIv.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            TencentVideoActivity activity = mContext.get();
            Log.d(TAG, userId + "开启视频采集");
            // Recorded whether or not the activity is still reachable; onRemoteUserLeaveRoom
            // clears it when the same user leaves.
            otherUserId = userId;
            if (activity != null) {
                if (available) {
                    txVideoViewOther.setVisibility(View.VISIBLE);
                    // When remote video becomes available, the views swap roles: the local camera
                    // moves to txVideoViewOther and the remote stream renders into txVideoViewMe.
                    trtcCloud.stopLocalPreview();
                    trtcCloud.startLocalPreview(isCameraFront, txVideoViewOther);
                    trtcCloud.setRemoteViewFillMode(userId, 0);
                    trtcCloud.startRemoteView(userId, txVideoViewMe);
                } else {
                    // When the remote video goes away, only the remote render stops; the local
                    // preview stays in txVideoViewOther until the remote user leaves the room.
                    trtcCloud.stopRemoteView(userId);
                }

            }
        }

        @Override
        public void onExitRoom(int reason) {
            TencentVideoActivity activity = mContext.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Log.d(TAG, userId + "离开房间");
            if(otherUserId!=null&&otherUserId.equals(userId)){
                otherUserId=null;
            }
            // Moves the local preview back into txVideoViewMe, undoing the swap made in
            // onUserVideoAvailable.
            trtcCloud.stopLocalPreview();
            trtcCloud.startLocalPreview(isCameraFront, txVideoViewMe);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Log.d(TAG, userId + "进入房间");
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            super.onNetworkQuality(localQuality, remoteQuality);

            // Only the first remote entry is used. The icon shows the worse of the two levels, so
            // local 2 with remote 5 gives max 5, which maps to signal_1.
            if (remoteQuality.size()>0){
                setImageSrc(Math.max(localQuality.quality,remoteQuality.get(0).quality));
                up=localQuality.quality;
                down=remoteQuality.get(0).quality;
                showType();
                Log.d(TAG,"上行网络质量:"+networkQuality(localQuality.quality)+",下行网络质量"+networkQuality(remoteQuality.get(0).quality));
            }else {
                // With no remote entries, the icon follows local quality alone and the downlink
                // level is reset to 0.
                setImageSrc(localQuality.quality);
                up=localQuality.quality;
                down=0;
                showType();
                Log.d(TAG,"上行网络质量:"+networkQuality(localQuality.quality)+",下行网络质量:空");
            }
        }
    }
    /**
     * Maps a quality level to the Chinese label used in the log lines; anything outside 0 to 6 is
     * labelled as unknown, the same as 0.
     */
    public String networkQuality(int status){
        switch (status){
            case 0:
                return "未知网络";
            case 1:
                return "网络最好";
            case 2:
                return "网络好";
            case 3:
                return "网络一般";
            case 4:
                return "网络差";
            case 5:
                return "网络很差";
            case 6:
                return "网络不可用";
                default:
                    return "未知网络";
        }
    }
}
