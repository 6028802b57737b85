/*
 * Wraps an already inflated title bar view group and fills it. show makes the bar visible, sets
 * the title and wires the back button to the activity's back handling; getRight fills and shows
 * the right-hand text button. Child views are looked up once and kept in the SparseArray the
 * caller passes in.
 */
package com.ralvomex.xlibs.widget;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.mall.R;

/**
 * The title bar of a mall page (R.id.title_bar_layout): a back button that closes the page, the
 * title, and an optional text button on the right.
 */
public class TitleBar {
    private final ViewGroup mView;
    private final SparseArray<View> mViewCache;

    public TitleBar(ViewGroup view, SparseArray<View> viewCache) {
        mView = view;
        mViewCache = viewCache;
    }

    /**
     * Only hits are cached, so a missing id is searched again on every call. Because the cast is
     * unchecked, a wrong view type fails with ClassCastException where the result is used.
     */
    private <T extends View> T find(int id) {
        View v = mViewCache.get(id);
        if (v == null) {
            v = mView.findViewById(id);
            if (v != null) {
                mViewCache.put(id, v);
            }
        }
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    public TitleBar show(String title) {
        mView.setVisibility(View.VISIBLE);
        ((TextView) find(R.id.title_bar_title)).setText(title);
        View back = find(R.id.title_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not an Activity itself, for example a wrapped
                // context, the click does nothing.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).onBackPressed();
                }
            }
        });
        return this;
    }

    /** Shows the right button with the text and returns it. */
    public TextView getRight(String text) {
        TextView right = getRightView();
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        return right;
    }

    public TextView getRightView() {
        return find(R.id.title_bar_right_txt);
    }
}
