/*
 * Adds nothing to DetectingHealthAdapter: the constructor passes context, data and column width
 * straight through, so all tile behaviour lives in the parent.
 */
package com.selverio.healthy.view.list;

import android.content.Context;

import com.selverio.healthy.bean.DetectingHealth;

import java.util.List;

/**
 * The measure grid's adapter: the tiles of {@link DetectingHealthAdapter} (icon and title), made
 * with the grid's column width.
 */
public class HealthGridAdapter extends DetectingHealthAdapter {

    public HealthGridAdapter(Context context, List<DetectingHealth> data, int columnWidth) {
        super(context, data, columnWidth);
    }
}
