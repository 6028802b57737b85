/*
 * Draws an on/off switch itself from one boolean of state. A click flips the state through setOn,
 * which only stores the value and redraws, and then calls the listener. onDraw takes the track
 * colour and the knob position from that boolean. Code that calls setOn directly changes the
 * drawing but never reaches the listener.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch (a rounded track and a knob); a tap turns it over and tells the listener.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnSwitchStateChangeListener mListener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so taps produce click events; a caller that sets another click listener
        // replaces the toggle set here.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOn(!mOn);
                if (mListener != null) {
                    mListener.onSwitchStateChange(mOn);
                }
            }
        });
    }

    public boolean isOn() {
        return mOn;
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? Color.parseColor("#4cd864") : Color.parseColor("#e5e5e5"));
        // A corner radius of h/2 gives the track a pill shape.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // With width 100 and height 40, the knob radius is 18, centred at x 20 when off and x 80
        // when on, which leaves a 2 px rim.
        float r = h / 2 - 2;
        canvas.drawCircle(mOn ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }
}
