/*
 * Detects whether the soft keyboard is shown. On each global layout pass of the activity's content
 * view, it compares the window's visible frame with the height of the root view. The constructor
 * registers the object, and it stays registered until destroy is called. The listener is called
 * only when the shown or hidden state flips, starting from hidden.
 */
package com.dallavan.baselib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听: watches the window's visible height and reports when the soft keyboard opens or
 * closes (the visible part shrinks or grows by more than a fifth of the screen).
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener listener;
    /**
     * Starts as hidden, so a keyboard that is already open when this object is created is reported
     * on the first layout pass.
     */
    private boolean showing = false;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // contentView can't be null here, because this object is registered only when the view was
        // found.
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        if (screenHeight <= 0) {
            return;
        }
        // The keyboard height is the part of the root view below the visible frame. A root 1920
        // tall with a visible bottom of 1100 gives 820, which is more than 1920/5 = 384, so the
        // keyboard counts as shown.
        int keyboardHeight = screenHeight - r.bottom;
        boolean show = keyboardHeight > screenHeight / 5;
        if (show != showing) {
            showing = show;
            if (listener != null) {
                // A hidden keyboard is always reported with height 0.
                listener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
