/*
 * Sets up a RecyclerView as a vertical list, a horizontal list or a grid, each with divider
 * decorations from the flexible-divider library. The short overloads fill in colour, size and
 * margin resource ids and pass them on to the full methods, which create the layout manager, mark
 * the view fixed-size, turn off nested scrolling and add the decorations. Colour and size
 * arguments are resource ids: colours are resolved through ContextCompat and sizes through
 * sizeResId, so they are never raw pixel values. Each call adds decorations rather than replacing
 * them, so calling it twice on the same view stacks dividers.
 */
package com.prirora.gilgamesh.master.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.prirora.gilgamesh.master.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class FateRecyclerViewUtils {
    /**
     * Uses the fate_dp0 size for the divider and both margins, so rows sit with no visible
     * separator.
     */
    public static void initLinearNotLineV(Context context, RecyclerView recyclerView) {
        initLinearV(context, recyclerView, R.color.fate_000000, R.dimen.fate_dp0, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    public static void initLinearNotLineV(Context context, RecyclerView recyclerView, int color, int size) {
        initLinearV(context, recyclerView, R.color.fate_000000, R.dimen.fate_dp0, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    /**
     * Same vertical setup, but with a fate_dp1 separator and no side insets.
     */
    public static void initLinearHaveLineV(Context context, RecyclerView recyclerView) {
        initLinearV(context, recyclerView, R.color.fate_eeeeee, R.dimen.fate_dp1, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    public static void initLinearHaveLineV(Context context, RecyclerView recyclerView, int color, int size) {
        initLinearV(context, recyclerView, R.color.fate_eeeeee, R.dimen.fate_dp1, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    public static void initLinearV(Context context, RecyclerView recyclerView, int color, int size) {
        initLinearV(context, recyclerView, color, size, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    /**
     * A vertical list needs HorizontalDividerItemDecoration, because the lines run across the view
     * between stacked rows; marginStart and marginEnd inset each line from the left and right
     * edges.
     */
    public static void initLinearV(Context context, RecyclerView recyclerView, int color, int size, int marginStart, int marginEnd) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets a wrap_content RecyclerView size itself from its children instead of
        // filling its parent.
        linearLayoutManager.setAutoMeasureEnabled(true);

        // Fixed size lets the view skip measuring itself again when adapter contents change, and
        // turning off nested scrolling hands the scroll to an enclosing scrolling parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, color))
                .sizeResId(size)
                .marginResId(marginStart, marginEnd)
                .build());
    }

    public static void initLinearH(Context context, RecyclerView recyclerView) {
        initLinearH(context, recyclerView, R.color.fate_000000, R.dimen.fate_dp0, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    public static void initLinearH(Context context, RecyclerView recyclerView, int color, int size) {
        initLinearH(context, recyclerView, color, size, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    /**
     * Mirrors initLinearV for side-by-side items, so it uses VerticalDividerItemDecoration to draw
     * lines between columns.
     */
    public static void initLinearH(Context context, RecyclerView recyclerView, int color, int size, int marginStart, int marginEnd) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, color))
                .sizeResId(size)
                .marginResId(marginStart, marginEnd)
                .build());
    }

    /**
     * Applies one colour, size and margin set to both the row and column dividers.
     */
    public static void initGrid(Context context, RecyclerView recyclerView, int span, int color, int size, int marginStart, int marginEnd) {
        initGrid(context, recyclerView, span, color, size, marginStart, marginEnd, color, size, marginStart, marginEnd);
    }

    public static void initGrid(Context context, RecyclerView recyclerView, int span, int color, int size) {
        initGrid(context, recyclerView, span, color, size, R.dimen.fate_dp0, R.dimen.fate_dp0, color, size, R.dimen.fate_dp0, R.dimen.fate_dp0);
    }

    /**
     * The grid keeps the default vertical orientation, so span is the number of columns; for
     * example, span 3 with 7 items gives 3 rows. The H values style the lines between rows and the
     * V values style the lines between columns.
     */
    public static void initGrid(Context context, RecyclerView recyclerView, int span, int colorH, int sizeH, int marginStartH, int marginEndH, int colorV, int sizeV, int marginStartV, int marginEndV) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, colorH))
                .sizeResId(sizeH)
                .marginResId(marginStartH, marginEndH)
                .build());
        // showLastDivider is set only on the column decoration, so a line is also drawn after the
        // last item in each row.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, colorV))
                .sizeResId(sizeV)
                .marginResId(marginStartV, marginEndV)
                .showLastDivider()
                .build());
    }
}
