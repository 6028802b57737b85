/*
 * Adds a small draggable image window on top of other apps through the WindowManager. A short tap
 * on it opens LogAct. showFloatBox picks a window type by API level, places the view and attaches
 * a touch listener. The listener moves the window by changing the shared LayoutParams and calling
 * updateViewLayout. isShown stops a second call from adding another view.
 */
package com.bs.cloud.activity.dev;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bs.cloud.R;

/**
 * 呼出桌面浮窗
 */
public class CallFloatBoxView {

    /**
     * 浮窗中显示的ImageView
     */
    private View mView;
    /**
     * Obtained in showFloatBox and used by the touch listener to move the window.
     */
    private WindowManager wm;
    private Boolean isShown = false;//是否已显示浮窗
    private Context mContext;

    /**
     * 显示浮窗
     *
     * @param mContext
     */
    public void showFloatBox(Context mContext) {
        if (isShown) return;//已经显示则不再重复添加
        this.mContext = mContext;
        // Set before the view is added, so a repeated call returns at the check above.
        isShown = true;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // API 19–23 use TYPE_TOAST and 26 or higher use TYPE_APPLICATION_OVERLAY; below 19 and on
        // 24–25 the window falls back to TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N //4.4-7.0
                ? WindowManager.LayoutParams.TYPE_TOAST
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O//8.0
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;

        // Not focusable, so key input stays with the windows underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//其他区域的触摸事件传递给下层窗口
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = 200;
        params.height = 100;
        params.gravity = Gravity.CENTER;
        // With Gravity.CENTER, x is an offset from the centre, so adding the screen width pushes
        // the window toward the right edge.
        params.x = mContext.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        params.y = 0;

        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.pika);
        mView = iv;
        mView.setOnTouchListener(new View.OnTouchListener() {
            float lastX;
            float lastY;
            int oldOffsetX;
            int oldOffsetY;
            // Stays 0 until a move happens; while it is 0, each event reads the current offsets
            // again.
            int tag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float x = event.getX();//相对坐标
                float y = event.getY();

                if (tag == 0) {
                    oldOffsetX = params.x; // 偏移量
                    oldOffsetY = params.y; // 偏移量
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = x;
                    lastY = y;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Coordinates are relative to the view, which moves with each update, so the
                    // deltas stay small.
                    float offsetX = x - lastX;
                    float offsetY = y - lastY;
                    // The cast runs before the division, so a 7.8 px move becomes 7 / 3 = 2 px and
                    // anything under 3 px is dropped.
                    params.x += (int) offsetX / 3;
                    params.y += (int) offsetY / 3;
                    tag = 1;
                    if (mView != null) {
                        wm.updateViewLayout(mView, params);  //刷新显示
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    //按下时间较短视为点击
                    if ((event.getEventTime() - event.getDownTime()) <= 200) {
                        onClickToResume(mContext);
                    } else {
                        tag = 0;
                    }
                }

                // Consuming every event keeps MOVE and UP coming to this listener.
                return true;
            }
        });

        wm.addView(mView, params);
    }


    /**
     * Started with FLAG_ACTIVITY_NEW_TASK so any Context may be used.
     */
    public static void onClickToResume(Context context) {
        context.startActivity(new Intent(context, LogAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openPikaq(Context context) {
    }
}
