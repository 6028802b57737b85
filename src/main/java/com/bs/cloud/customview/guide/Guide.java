/*
 * Shows a highlight overlay over an activity. The builder supplies the target view, settings and
 * components. show adds a dimmed MaskView to the window's decor view with a hole cut over the
 * target, and places the components around that hole. maskView is the shared state: it is non-null
 * while shown, so show and dismiss alternate, and any finger lift on the mask calls dismiss.
 */
package com.bs.cloud.customview.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 引导层：盖在页面上的半透明遮罩，目标处挖空高亮，旁边摆说明块；点一下关闭
 */
public class Guide {

    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * true 时按目标在窗口里的位置取高亮区域，否则按在屏幕上的位置
     */
    public void setShouldCheckLocInWindow(boolean check) {
        this.shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        // Returns early while a mask is already shown, so calling show twice adds only one
        // overlay.
        if (activity == null || activity.isFinishing() || maskView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        // The target rectangle must be set before components are added, because addComponent
        // positions each one against it.
        maskView.setTargetRect(targetRect(activity));
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (Component c : builder.components) {
            View v = c.getView(inflater);
            maskView.addComponent(v, c, density);
        }
        // Added to the decor view at full size, so the mask covers the whole window.
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // Clearing the field lets show run again. onDismiss fires only when a mask was actually
        // shown.
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private RectF targetRect(Activity activity) {
        View target = builder.targetView;
        if (target == null) {
            // No target means no hole, and components are then placed against an empty rectangle
            // at the origin.
            return null;
        }
        int[] loc = new int[2];
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(loc);
        } else {
            target.getLocationOnScreen(loc);
        }
        float pad = builder.highTargetPadding * activity.getResources().getDisplayMetrics().density;
        // Padding in dp becomes pixels on every side. For example, 4 dp at density 2 around a
        // 50×40 target at (100,200) gives (92,192)-(158,248).
        return new RectF(loc[0] - pad, loc[1] - pad, loc[0] + target.getWidth() + pad, loc[1] + target.getHeight() + pad);
    }

    private class MaskView extends FrameLayout {
        private final Paint maskPaint = new Paint();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF targetRect;

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns it back on so the mask and hole get
            // drawn.
            setWillNotDraw(false);
            // A software layer lets the CLEAR xfermode erase mask pixels inside the view's own
            // layer, leaving a see-through hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void setTargetRect(RectF rect) {
            this.targetRect = rect;
        }

        void addComponent(View view, Component c, float density) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            RectF t = targetRect != null ? targetRect : new RectF();
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            float x;
            float y;
            // Worked example with target (92,192)-(158,248) and a 100×30 view: ANCHOR_TOP with
            // FIT_CENTER gives x = 125 - 50 = 75 and y = 192 - 30 = 162.
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    x = t.left - w;
                    y = alignVertical(c.getFitPosition(), t, h);
                    break;
                case Component.ANCHOR_TOP:
                    y = t.top - h;
                    x = alignHorizontal(c.getFitPosition(), t, w);
                    break;
                case Component.ANCHOR_RIGHT:
                    x = t.right;
                    y = alignVertical(c.getFitPosition(), t, h);
                    break;
                case Component.ANCHOR_OVER:
                    x = alignHorizontal(c.getFitPosition(), t, w);
                    y = t.top;
                    break;
                // Any unknown anchor value is treated like ANCHOR_BOTTOM.
                case Component.ANCHOR_BOTTOM:
                default:
                    y = t.bottom;
                    x = alignHorizontal(c.getFitPosition(), t, w);
                    break;
            }
            // Offsets are in dp and scaled by density. The final position is applied as margins
            // inside the full-window FrameLayout.
            lp.leftMargin = (int) (x + c.getXOffset() * density);
            lp.topMargin = (int) (y + c.getYOffset() * density);
            addView(view, lp);
        }

        private float alignHorizontal(int fit, RectF t, int w) {
            if (fit == Component.FIT_START) return t.left;
            if (fit == Component.FIT_END) return t.right - w;
            // Any fit value other than FIT_START or FIT_END centres the view.
            return t.centerX() - w / 2f;
        }

        private float alignVertical(int fit, RectF t, int h) {
            if (fit == Component.FIT_START) return t.top;
            if (fit == Component.FIT_END) return t.bottom - h;
            return t.centerY() - h / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // overlayTarget leaves the target dimmed. Style 1 cuts a circle whose diameter is the
            // longer side of the rectangle; any other style cuts the rectangle itself.
            if (targetRect != null && !builder.overlayTarget) {
                if (builder.highTargetGraphStyle == 1) {
                    canvas.drawCircle(targetRect.centerX(), targetRect.centerY(),
                            Math.max(targetRect.width(), targetRect.height()) / 2f, clearPaint);
                } else {
                    canvas.drawRect(targetRect, clearPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Every finger lift that reaches the mask dismisses it, before the pass-through
                // check.
                dismiss();
            }
            if (builder.outsideTouchable && targetRect != null
                    && !targetRect.contains(event.getX(), event.getY())) {
                // Returning false leaves the touch unconsumed. On ACTION_DOWN, that also keeps the
                // rest of the gesture from reaching the mask, so such a touch does not dismiss it.
                return false;
            }
            return true;
        }
    }
}
