// Stand-in for the SwipeRecyclerView library's list (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView),
// not served here: a RecyclerView whose rows are SwipeMenuLayouts; when a row starts to be touched,
// any other row's open menu closes.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(event.getX(), event.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched) {
                    closeMenus(child);
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    private static void closeMenus(View view) {
        if (view instanceof SwipeSwitch) {
            if (((SwipeSwitch) view).isMenuOpen()) {
                ((SwipeSwitch) view).smoothCloseMenu();
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeMenus(group.getChildAt(i));
            }
        }
    }
}
