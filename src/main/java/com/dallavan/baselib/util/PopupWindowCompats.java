/*
 * Shows a PopupWindow below an anchor view. On API 24 and later, showAsDropDown first sets the
 * popup's height to the screen space left under the visible part of the anchor and then shows it
 * as a drop-down. showAsDropDown3 shows it without changing its size.
 */
package com.dallavan.baselib.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow兼容: from Android 7.0 a MATCH_PARENT popup shown with showAsDropDown covers the whole
 * screen, anchor included; these show it below the anchor, filling only the space under it.
 */
public class PopupWindowCompats {

    private PopupWindowCompats() {
    }

    public static void showAsDropDown(PopupWindow pop, View anchor) {
        showAsDropDown(pop, anchor, 0, 0);
    }

    public static void showAsDropDown(PopupWindow pop, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // A 1920-pixel screen with the anchor's visible bottom at 300 gives a popup 1620
            // pixels tall.
            int height = screenHeight - visible.bottom;
            // An anchor at or below the bottom of the screen gives zero or less, and the height is
            // then left as it was. A height set here stays on the popup for later shows, including
            // those made through showAsDropDown3.
            if (height > 0) {
                pop.setHeight(height);
            }
        }
        pop.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Below the anchor, moved right by xoff pixels.
     */
    public static void showAsDropDown3(PopupWindow pop, View anchor, int xoff) {
        pop.showAsDropDown(anchor, xoff, 0);
    }
}
