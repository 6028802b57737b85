/*
 * Gives a RecyclerView a vertical-list, horizontal-list or grid layout manager and adds divider
 * decorations built from color and dimension resource ids. Shorter overloads fill in a transparent
 * color and dp0 size and margins, so they draw no visible divider. Each call adds new decorations
 * without removing earlier ones, so calling it twice on the same view stacks dividers.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bs.cloud.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

/**
 * description：RecyclerView 布局与分割线初始化
 */

public class RecyclerViewUtil {

    //LinearLayoutManager
    public static void initLinearV(Context mContext, RecyclerView rv) {
        initLinearV(mContext, rv, R.color.transparent, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
    }

    public static void initLinearV(Context mContext, RecyclerView rv, int colorResId, int sizeResId) {
        initLinearV(mContext, rv, colorResId, sizeResId, R.dimen.dp0, R.dimen.dp0);
    }

    /**
     * A vertical list gets HorizontalDividerItemDecoration, whose lines run between rows; the two
     * margin ids become that divider's left and right insets.
     */
    public static void initLinearV(Context mContext, RecyclerView rv, int colorResId, int sizeResId, int leftMarginResId, int rightMarginResId) {
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mManager);
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mContext)
                .color(ContextCompat.getColor(mContext, colorResId))
                .sizeResId(sizeResId)
                .marginResId(leftMarginResId, rightMarginResId)
                .build();
        rv.addItemDecoration(divider);
    }

    //LinearLayoutManager
    public static void initLinearH(Context mContext, RecyclerView rv) {
        initLinearH(mContext, rv, R.color.transparent, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
    }

    public static void initLinearH(Context mContext, RecyclerView rv, int colorResId, int sizeResId) {
        initLinearH(mContext, rv, colorResId, sizeResId, R.dimen.dp0, R.dimen.dp0);
    }

    /**
     * Same steps as initLinearV, but with a horizontal layout and VerticalDividerItemDecoration;
     * the two margin ids are passed straight to marginResId.
     */
    public static void initLinearH(Context mContext, RecyclerView rv, int colorResId, int sizeResId, int leftMarginResId, int rightMarginResId) {
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(mManager);
        RecyclerView.ItemDecoration divider = new VerticalDividerItemDecoration.Builder(mContext)
                .color(ContextCompat.getColor(mContext, colorResId))
                .sizeResId(sizeResId)
                .marginResId(leftMarginResId, rightMarginResId)
                .build();
        rv.addItemDecoration(divider);
    }

    //GridLayoutManager
    public static void initGrid(Context mContext, RecyclerView rv, int column, int colorResId, int sizeResId, int leftMarginResId, int rightMarginResId) {
        // Uses the same color, size and margins for both the row and the column dividers.
        initGrid(mContext, rv, column, colorResId, sizeResId, leftMarginResId, rightMarginResId, colorResId, sizeResId, leftMarginResId, rightMarginResId);
    }

    /**
     * Same as the overload above, with dp0 margins.
     */
    public static void initGrid(Context mContext, RecyclerView rv, int column, int colorResId, int sizeResId) {
        initGrid(mContext, rv, column, colorResId, sizeResId, R.dimen.dp0, R.dimen.dp0, colorResId, sizeResId, R.dimen.dp0, R.dimen.dp0);
    }

    /**
     * Adds a divider between rows and another between columns; only the column divider calls
     * showLastDivider, so it is also drawn after the last item. column is the span count and must
     * be at least 1 for GridLayoutManager.
     */
    public static void initGrid(Context mContext, RecyclerView rv, int column, int horizontalColorResId,
                                int horizontalSizeResId, int horLeftMarginResId, int horRightMarginResId,
                                int verticalColorResId, int verticalSizeResId, int verLeftMarginResId, int verRightMarginResId) {
        GridLayoutManager mManager = new GridLayoutManager(mContext, column);
        rv.setLayoutManager(mManager);
        RecyclerView.ItemDecoration mHorizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .color(ContextCompat.getColor(mContext, horizontalColorResId))
                .sizeResId(horizontalSizeResId)
                .marginResId(horLeftMarginResId, horRightMarginResId)
                .build();
        rv.addItemDecoration(mHorizontalDividerItemDecoration);
        RecyclerView.ItemDecoration mVerticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .color(ContextCompat.getColor(mContext, verticalColorResId))
                .sizeResId(verticalSizeResId)
                .marginResId(verLeftMarginResId, verRightMarginResId)
                .showLastDivider()
                .build();
        rv.addItemDecoration(mVerticalDividerItemDecoration);
    }
}
