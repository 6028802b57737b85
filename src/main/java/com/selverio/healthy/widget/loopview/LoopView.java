/*
 * Shows a list of strings as a five-row wheel. selected indexes the list, and setCurrentPosition
 * keeps it in range and redraws. onTouchEvent turns the vertical drag distance into a new
 * position, and onDraw draws the selected item with its two neighbours on each side around the
 * view's centre. There is no scrolling animation: the selection jumps row by row as the finger
 * moves.
 */
package com.selverio.healthy.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items in a column, the selected one in the middle (with the unit after it)
 * and two neighbours above and below; dragging moves the selection one item per row height.
 */
public class LoopView extends View {

    /**
     * The number of rows shown: the selected item plus VISIBLE / 2 = 2 on each side. It also
     * divides the view's height into rows.
     */
    private static final int VISIBLE = 5;
    /**
     * The view's own copy of the items; setItems replaces its contents.
     */
    private final List<String> items = new ArrayList<>();
    private String unit = "";
    /**
     * An index into items. It is always 0 or more, and inside the list whenever the list is not
     * empty.
     */
    private int selected;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downY and downSelected record where the touch started, so each move is measured from the
     * start rather than from the last move.
     */
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-applies the range to the new list, so the old selection survives when it still fits:
        // 8 stays 8 in a list of 20 but becomes 4 in a list of 5.
        setCurrentPosition(selected);
    }

    /** The items as set. */
    public List<String> getDefaultList() {
        // Returns the internal list itself, so changing it bypasses the range check on selected.
        return items;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** Selects the item at the position (kept inside the list). */
    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            // With no items only negative positions are corrected; a larger position kept here is
            // clamped once items arrive.
            selected = Math.max(0, position);
        } else {
            selected = Math.max(0, Math.min(items.size() - 1, position));
        }
        invalidate();
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    /** The position of the selected item. */
    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        // Floored at 1 px so the touch division still works before layout, when the height is 0.
        return Math.max(1, getHeight() / (float) VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Rows are counted from the drag start and rounded. In a 500 px view (rows of 100
                // px), dragging up 160 px gives round(1.6) = 2, selecting two items further down
                // the list; dragging down selects earlier items.
                int rows = Math.round((downY - event.getY()) / rowHeight());
                setCurrentPosition(downSelected + rows);
                return true;
            default:
                // Other actions, such as cancel, go to View's default handling and leave the
                // selection where the last move set it.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        // Text sizes follow the row height, with the selected item larger at 60% of a row.
        textPaint.setTextSize(row * 0.45f);
        selectedPaint.setTextSize(row * 0.6f);
        float cx = getWidth() / 2f;
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int pos = selected + i;
            // Rows beyond either end of the list stay empty.
            if (pos < 0 || pos >= items.size()) {
                continue;
            }
            // Row i is centred i rows away from the middle, with its baseline 0.2 of a row below
            // that centre.
            float y = getHeight() / 2f + i * row + row * 0.2f;
            if (i == 0) {
                // Only the selected item has the unit appended.
                canvas.drawText(items.get(pos) + unit, cx, y, selectedPaint);
            } else {
                canvas.drawText(items.get(pos), cx, y, textPaint);
            }
        }
    }
}
