/*
 * Horizontal tab strip for a ViewPager: init builds one equal-width title per TabInfo, and tapping
 * a title both moves the pager and marks the tab through onSwitched. The underline position is
 * kept in scrollX, the pager's scroll in pixels. onScrolled sets it during swipes, and onSwitched
 * sets it to the exact start of the chosen page. dispatchDraw converts that pixel value into tab
 * widths and draws the line after the titles, so it sits on top of them.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.baselib.model.indicator.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager上方的标签栏：每个标签一个标题，点击切页；底下一条指示线随页面滚动
 */
public class TitleIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF2FA5E8;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int footerColor = COLOR_SELECTED;
    private final List<TextView> titles = new ArrayList<>();
    private ViewPager pager;
    /**
     * Pager scroll in pixels across all pages. -1 means the pager had no width yet, so drawing
     * falls back to the current index.
     */
    private int scrollX;
    private int current;
    private float lineHeight;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Runs here with no titles yet, so it only sets the line colour.
        initDraw();
        lineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * 按tabs建标题，选中startPos，并与pager联动
     */
    public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        titles.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(tabs.get(i).getName());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            // The vertical padding is five line heights, that is 10dp, above and below each title.
            tv.setPadding(0, (int) (lineHeight * 5), 0, (int) (lineHeight * 5));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TitleIndicator.this.pager != null) {
                        TitleIndicator.this.pager.setCurrentItem(index);
                    }
                    // The pager is moved first, then the title colours and scrollX are set at
                    // once, so the line snaps even if no scroll callback arrives.
                    onSwitched(index);
                }
            });
            // Width 0 with weight 1 splits the strip evenly between all titles.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titles.add(tv);
        }
        // An index outside 0..size-1 leaves every title in the normal colour, while the line is
        // still placed at that index.
        onSwitched(startPos);
    }

    /**
     * 指示线与选中标题的颜色；之后调initDraw生效
     */
    public void setmFooterColor(int footerColor) {
        // Only the field changes here; the paint and title colours keep the old value until
        // initDraw or onSwitched runs.
        this.footerColor = footerColor;
    }

    /**
     * 按当前设置准备画笔，并重染标题颜色
     */
    public void initDraw() {
        linePaint.setColor(footerColor);
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTextColor(i == current ? footerColor : COLOR_NORMAL);
        }
    }

    /**
     * pager滚动了多少像素（所有页宽之和里的位置）
     */
    public void onScrolled(int scrollX) {
        this.scrollX = scrollX;
        invalidate();
    }

    /**
     * 选中第position个标签
     */
    public void onSwitched(int position) {
        current = position;
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTextColor(i == position ? footerColor : COLOR_NORMAL);
            titles.get(i).setSelected(i == position);
        }
        if (pager != null && pager.getWidth() > 0) {
            // The page stride includes the page margin, matching the divisor in dispatchDraw.
            // Example: a 1080px pager with a 20px margin at position 2 gives 2200.
            scrollX = (pager.getWidth() + pager.getPageMargin()) * position;
        } else {
            scrollX = -1;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = titles.size();
        // With no titles there is no tab width to divide by, so nothing is drawn.
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        float left;
        if (scrollX < 0 || pager == null || pager.getWidth() == 0) {
            left = tabWidth * current;
        } else {
            float pageWidth = pager.getWidth() + pager.getPageMargin();
            // Example: a 1080px pager with margin 0 and scrollX 1620 is one and a half pages in. A
            // 1080px strip with 3 tabs has tabWidth 360, so left is 540, halfway between the
            // second and third titles.
            left = scrollX / pageWidth * tabWidth;
        }
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
