/*
 * Runs a service that keeps a draggable overlay window showing the video outside the activity.
 * onCreate adds an empty floating layout to the WindowManager. Binding the service then moves the
 * SDK's GL surface view from the shared Constents.mVideoViewLayout into that overlay and sets
 * Constents.isShowFloatWindow. Dragging moves the window through the shared wmParams, a tap
 * reopens TencentVideoActivity, and onDestroy removes the overlay and clears the flag. Android
 * calls onCreate before onBind, so the layout already exists when initFloating looks up its video
 * view.
 */
package com.dallavan.hlwyy.video_tencent_demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dallavan.hlwyy.video_tencent_demo.Constents;
import com.dallavan.hlwyy.video_tencent_demo.R;
import com.dallavan.hlwyy.video_tencent_demo.activity.TencentVideoActivity;
import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 悬浮窗服务
 */
public class TencentVideoWindowService extends Service{

    /**
     * Shared by initWindow, the drag handler and updateViewLayout. x and y hold the window's
     * top-left offset in pixels.
     */
    private WindowManager.LayoutParams wmParams;

    private WindowManager mWindowManager;

    private LayoutInflater inflater;

    private View mFloatingLayout;

    /**
     * The view inside the overlay that receives the moved GL surface and handles touch and click.
     */
    private TXCloudVideoView mTXCloudVideoView;

    // 触控坐标
    private int mTouchStartX;
    /**
     * Touch start fields hold the last raw screen position seen, and they move forward on every
     * ACTION_MOVE so each step adds only the newest delta.
     */
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;

    // 浮窗移动状态判定坐标（相对屏幕的坐标系）
    private int mStartX;
    /**
     * Start and stop fields keep the ACTION_DOWN and ACTION_UP positions, used only to decide
     * whether the gesture was a drag.
     */
    private int mStartY;
    private int mStopX;
    private int mStopY;
    // 是否在移动中
    private boolean isMove;
    /**
     * Adds the overlay as soon as the service is created. The video view is attached later, when a
     * client binds.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
    }

    private void initWindow() {
        // 获取WindowManager
        mWindowManager = (WindowManager) getApplicationContext().getSystemService("window");
        // buildWindowParams also assigns the wmParams field, so this assignment stores the same
        // object.
        wmParams = buildWindowParams();
        // 悬浮窗默认显示以左上角为起始坐标
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        //悬浮窗的开始位置
        wmParams.x = 70;
        // With LEFT|TOP gravity these are pixel offsets from the screen's top-left corner, so the
        // window first appears at (70, 210).
        wmParams.y = 210;
        //  得到container的LayoutInflater
        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.service_video_window_layout, null);

        // The window exists from here, and every later position change must go through
        // updateViewLayout on this same view.
        mWindowManager.addView(mFloatingLayout,wmParams);

    }

    private WindowManager.LayoutParams buildWindowParams() {
        // 设置LayoutParams(全局变量）相关参数
        wmParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows, while earlier
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置flags
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // 悬浮窗宽高
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the small window
        // reach the app below, and WRAP_CONTENT sizes it to the inflated layout.
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The surface is moved into the overlay on each bind, not on create, so the overlay shows
        // video only after a client binds.
        initFloating();
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    private void initFloating() {

        // findViewById获取对象,修改ui
        mTXCloudVideoView = (TXCloudVideoView)mFloatingLayout.findViewById(R.id.float_videoview);
        // Takes the GL view from the layout in Constents. It must be detached from its current
        // parent first, because a view can have only one parent.
        TXCGLSurfaceView txcglSurfaceView = Constents.mVideoViewLayout.getGLSurfaceView();
        if (txcglSurfaceView != null){
            if (txcglSurfaceView.getParent() != null) {
                ((ViewGroup) txcglSurfaceView.getParent()).removeView(txcglSurfaceView);
                mTXCloudVideoView.addVideoView(txcglSurfaceView);
            }
        }

        // 已展示浮窗
        Constents.isShowFloatWindow = true;
        // Touch and click listeners sit on the same view, and the touch listener's return value
        // decides whether the click still fires.
        mTXCloudVideoView.setOnTouchListener(new FloatingListener());
        mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TencentVideoWindowService.this, TencentVideoActivity.class);
                // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, since
                // no calling activity task exists.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private class FloatingListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // For a drag from (100,300) to (110,290), the MOVE step adds 10 to x and -10 to y, so
            // the window moves from (70,210) to (80,200).
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on every press, so DOWN and any MOVE return false and the view's own
                    // handling still tracks a possible click.
                    isMove = false;
                    // 获取按下时的坐标
                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    // 记录按下时相对屏幕的坐标，用于判定是否移动
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获取移动时的坐标
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();

                    // Applies only the delta since the previous event, which is why the start
                    // fields are moved to the current point just after.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;

                    // 更新悬浮窗口位置
                    mWindowManager.updateViewLayout(mFloatingLayout,wmParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();
                    // Uses screen coordinates; a shift of one pixel or more counts as a
                    // move and suppresses the click.
                    if (Math.abs(mStartX-mStopX)>= 1||Math.abs(mStartY-mStopY)>=1){
                        // Returning true on UP consumes it, so a press that ends away from where
                        // it began does not also reopen the activity. A press released at its
                        // start point, for example (100,300) to (100,300), still counts as a
                        // click.
                        isMove = true;
                    }
                    break;
            }

            return isMove;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second destroy pass from removing the view twice, and the flag is
        // cleared together with the window.
        if (mFloatingLayout != null){
            mWindowManager.removeView(mFloatingLayout);
            mFloatingLayout = null;
            Constents.isShowFloatWindow = false;
        }
    }

    /**
     * Gives a client in the same process direct access to this service instance after bindService.
     */
    public class MyBinder extends Binder{
        public TencentVideoWindowService getService(){
            return TencentVideoWindowService.this;
        }
    }
}
