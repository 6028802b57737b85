/*
 * Wheel picker in which totalScrollY, the pixel scroll away from initPosition, decides both which
 * items onDraw paints and which one sits in the middle band. Drags change totalScrollY directly. A
 * fling or a finger lift instead computes the offset to the nearest item boundary and hands it to
 * SmoothScrollTimerTask, which runs on a single-thread scheduler every 10 ms. The main-thread
 * handler turns messages into redraws, further snapping or a selection. itemSelected records
 * centerIndex and reports it to the listener.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器：竖直排列的文字项，中间一项为选中项；拖动或甩动后平滑停到最近的一项并回调 OnItemSelectedListener。
 * setNotLoop 后首尾不相接。
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_SELECTED = 3000;

    private static final int ITEMS_VISIBLE = 7;

    /**
     * Bound to the main looper, so messages sent from any thread run their invalidate and
     * selection work on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case MSG_SELECTED:
                    invalidate();
                    itemSelected();
                    break;
            }
        }
    };

    /**
     * Pixels scrolled since initPosition was centred. One itemHeight equals one item, and positive
     * values move toward later items.
     */
    int totalScrollY;

    /**
     * Recreated in startSmoothScroll if onDetachedFromWindow has shut it down.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int initPosition;
    private int selectedItem;
    private float scale = 1f;
    private float textSizePx;
    private int itemHeight;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textSizePx = 16 * density;
        paintOuter.setColor(0xFFAFAFAF);
        paintCenter.setColor(0xFF313131);
        paintLine.setColor(0xFFD5D5D5);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 甩动：按速度多滚一段后对齐
                int extra = (int) (-velocityY / 10);
                // An upward fling at velocityY -1500 adds 150 px, moving toward later items. The
                // target is then snapped to an item boundary.
                startSmoothScroll(alignOffset(totalScrollY + extra));
                return true;
            }
        });
    }

    private void applyTextSize() {
        paintOuter.setTextSize(textSizePx * scale);
        paintCenter.setTextSize(textSizePx * scale);
        // Each row is 2.2 times the text size. For example, 16 dp at density 2 and scale 1 gives
        // 32 px text and a 70 px row.
        itemHeight = (int) (textSizePx * scale * 2.2f);
    }

    public void setScale(float scale) {
        // Zero or negative scales fall back to 1. Because the row height changes, layout is
        // requested as well as a redraw.
        this.scale = scale <= 0 ? 1f : scale;
        applyTextSize();
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        totalScrollY = 0;
        clampInitPosition();
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        totalScrollY = 0;
        clampInitPosition();
        // Sets selectedItem directly, without calling the listener.
        selectedItem = this.initPosition;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        setInitPosition(position);
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private void clampInitPosition() {
        // An empty list or a negative index gives 0, and an index past the end becomes the last
        // index.
        if (items.isEmpty() || initPosition < 0) {
            initPosition = 0;
        } else if (initPosition >= items.size()) {
            initPosition = items.size() - 1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height always fits seven rows and ignores the height spec; the width is whatever
        // size the parent offers.
        setMeasuredDimension(width, itemHeight * ITEMS_VISIBLE);
    }

    /** 当前位于中间的项 */
    private int centerIndex() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest item. With 5 items, initPosition 1, itemHeight 50 and totalScrollY
        // -150, change is -3 and index is -2. That wraps to 3 when looping, or clamps to 0
        // otherwise.
        int change = Math.round((float) totalScrollY / itemHeight);
        int index = initPosition + change;
        if (loop) {
            index = ((index % size) + size) % size;
        } else {
            index = Math.max(0, Math.min(size - 1, index));
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || itemHeight == 0) {
            return;
        }
        int size = items.size();
        int half = ITEMS_VISIBLE / 2;
        // Floor keeps offset in [0, itemHeight) even for negative scroll. For example,
        // totalScrollY -30 with itemHeight 50 gives change -1 and offset 20.
        int change = (int) Math.floor((float) totalScrollY / itemHeight);
        int offset = totalScrollY - change * itemHeight;
        float centerX = getWidth() / 2f;
        int centerTop = half * itemHeight;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paintLine);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, paintLine);
        // One extra row above and below the seven visible ones covers rows partly scrolled into
        // view. Without looping, indexes outside the list leave blank rows.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = initPosition + change + i;
            if (loop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float top = centerTop + i * itemHeight - offset;
            // Subtracting half of ascent plus descent puts the text's vertical middle on the row's
            // middle.
            float baseline = top + itemHeight / 2f - (paintCenter.descent() + paintCenter.ascent()) / 2f;
            // A row counts as centred while its top is within half a row of the middle band, so
            // only one row at a time uses the centre paint.
            boolean center = top > centerTop - itemHeight / 2f && top <= centerTop + itemHeight / 2f;
            canvas.drawText(items.get(index), centerX, baseline, center ? paintCenter : paintOuter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A detected fling starts its own smooth scroll, so the switch below is skipped for that
        // event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen Y. Moving the finger up gives a positive dy and scrolls toward
                // later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!loop) {
                    // Without looping, the scroll is clamped so the centre row stays between the
                    // first and last item.
                    int min = -initPosition * itemHeight;
                    int max = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift or cancel snaps to the nearest item from the current position.
                startSmoothScroll(alignOffset(totalScrollY));
                break;
        }
        return true;
    }

    /** 从 scrollY 滚到最近一项所需的偏移 */
    private int alignOffset(int scrollY) {
        if (itemHeight == 0) {
            return 0;
        }
        // Rounds to the nearest multiple of itemHeight; scrollY 130 with itemHeight 50 targets
        // 150.
        int target = Math.round((float) scrollY / itemHeight) * itemHeight;
        if (!loop) {
            int min = -initPosition * itemHeight;
            // Math.max keeps the upper bound at 0 for an empty list.
            int max = Math.max(0, (items.size() - 1 - initPosition)) * itemHeight;
            target = Math.max(min, Math.min(max, target));
        }
        // The result is relative to totalScrollY rather than scrollY, so a fling's extra distance
        // is included in the returned offset.
        return target - totalScrollY;
    }

    private void smoothScroll() {
        startSmoothScroll(alignOffset(totalScrollY));
    }

    private void startSmoothScroll(int offset) {
        cancelFuture();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Runs with no initial delay, then repeats 10 ms after each run ends until cancelled.
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    private void itemSelected() {
        selectedItem = centerIndex();
        if (listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        // Shuts down the scheduler so its thread does not outlive the view.
        executor.shutdown();
    }
}
