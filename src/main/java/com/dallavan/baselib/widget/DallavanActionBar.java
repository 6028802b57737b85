/*
 * Inflates a fixed layout into itself and exposes its back area, title group and right-hand action
 * row through setters. Each Action supplies an icon resource, text and a click handler. showAction
 * binds one action to any icon, text and clickable-view trio, which serves both the single back
 * slot and each inflated right-hand item. The height is fixed to the bar dimension unless the
 * parent gives an exact height.
 */
package com.dallavan.baselib.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.baselib.R;

/**
 * 页面顶部的标题栏：左边返回、中间标题（可带刷新圈与可点的下拉箭头）、右边一排动作
 */
public class DallavanActionBar extends RelativeLayout {

    private LinearLayout backLay;
    private ImageView backImageView;
    private TextView backTextView;
    private LinearLayout titleLay;
    private TextView tvMainTitle;
    private ImageView ivTitleArrow;
    private ProgressBar pbTitleRefresh;
    private LinearLayout actionLay;

    public DallavanActionBar(Context context) {
        this(context, null);
    }

    public DallavanActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DallavanActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the layout's views directly under this bar, so the findViewById
        // calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.baselib_actionbar, this, true);
        // Keeps a background set in XML or by style; only a bar without one gets the default
        // color.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.baselib_actionbar_bg));
        }
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.baselib_actionbar_height));
        backLay = (LinearLayout) findViewById(R.id.backLay);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backTextView = (TextView) findViewById(R.id.backTextView);
        titleLay = (LinearLayout) findViewById(R.id.titleLay);
        tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
        ivTitleArrow = (ImageView) findViewById(R.id.ivTitleArrow);
        pbTitleRefresh = (ProgressBar) findViewById(R.id.pbTitleRefresh);
        actionLay = (LinearLayout) findViewById(R.id.actionLay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bar laid out with wrap_content takes the bar's height, not all that its parent offers.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.baselib_actionbar_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        tvMainTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvMainTitle.setText(resId);
    }

    public void setTitleColor(int color) {
        tvMainTitle.setTextColor(color);
        backTextView.setTextColor(color);
    }

    public TextView getTvMainTitle() {
        return tvMainTitle;
    }

    /**
     * 背景色
     */
    public void setBackGround(int color) {
        setBackgroundColor(color);
    }

    /**
     * 标题旁的刷新圈：开始加载
     */
    public void startTitleRefresh() {
        pbTitleRefresh.setVisibility(VISIBLE);
    }

    /**
     * 标题旁的刷新圈：加载结束
     */
    public void endTitleRefresh() {
        pbTitleRefresh.setVisibility(GONE);
    }

    /**
     * 标题可点击，旁边显示下拉箭头
     */
    public void setTitleClick(OnClickListener listener) {
        ivTitleArrow.setVisibility(VISIBLE);
        titleLay.setOnClickListener(listener);
    }

    public void setTitleClick(String title, OnClickListener listener) {
        setTitle(title);
        setTitleClick(listener);
    }

    public ImageView getArrow() {
        return ivTitleArrow;
    }

    /**
     * 标题箭头动画：true 展开（转到朝上），false 收起（转回）
     */
    public void arrowAnim(boolean open) {
        if (open) {
            // Each call starts from a fixed angle, so calling open twice jumps the arrow back to 0
            // and turns it again rather than leaving it at 180.
            ObjectAnimator.ofFloat(ivTitleArrow, "rotation", 0, 180).start();
        } else {
            ObjectAnimator.ofFloat(ivTitleArrow, "rotation", 180, 0).start();
        }
    }

    /**
     * 左边的返回动作
     */
    public void setBackAction(final Action action) {
        backLay.setVisibility(VISIBLE);
        showAction(action, backLay, backImageView, backTextView);
    }

    /**
     * 在右边追加一个动作
     */
    public void addAction(Action action) {
        // Inflated with the row as parent but not attached, so the item's layout params come from
        // the row; addView then attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.baselib_actionbar_action, actionLay, false);
        showAction(action, view, (ImageView) view.findViewById(R.id.iv), (TextView) view.findViewById(R.id.tv));
        actionLay.addView(view);
    }

    /**
     * 右边的动作换成这一个
     */
    public void changeAction(Action action) {
        // Clearing first leaves exactly one action, and the row is made visible in case
        // changeAction(int) hid it.
        actionLay.removeAllViews();
        actionLay.setVisibility(VISIBLE);
        addAction(action);
    }

    /**
     * 显示或隐藏右边的动作
     */
    public void changeAction(int visibility) {
        actionLay.setVisibility(visibility);
    }

    private void showAction(final Action action, View view, ImageView iv, TextView tv) {
        // A drawable of 0 means no icon, so the image is cleared and hidden; empty or null text
        // likewise hides the text view. An action may therefore be icon only, text only or both.
        int drawable = action.getDrawable();
        if (drawable != 0) {
            iv.setImageResource(drawable);
            iv.setVisibility(VISIBLE);
        } else {
            iv.setImageDrawable(null);
            iv.setVisibility(GONE);
        }
        String text = action.getText();
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(VISIBLE);
        } else {
            tv.setText(null);
            tv.setVisibility(GONE);
        }
        // The Action2 hooks run after the default icon and text are applied, so they can override
        // visibility or styling.
        if (action instanceof Action2) {
            ((Action2) action).postImageView(iv);
            ((Action2) action).postTextView(tv);
        }
        // The listener goes on the whole container, so a tap anywhere on it runs performAction
        // with that container as the view.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
    }

    /**
     * 标题栏上的一个动作：图标、文字与点击后做的事
     */
    public interface Action {
        int getDrawable();

        String getText();

        void performAction(View view);
    }

    /**
     * 还能在显示后拿到图标与文字控件再加工的动作
     */
    public interface Action2 extends Action {
        void postImageView(ImageView imageView);

        void postTextView(TextView textView);
    }
}
