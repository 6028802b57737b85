/*
 * A footer view that shows one child for each state: loading for STATE_MORE, the error text for
 * STATE_ERROR, the end text for STATE_END, and none for STATE_NONE. Along with the state it keeps
 * a requested flag so that LoadMoreWrapper asks for a page only once per STATE_MORE. canLoad is
 * true only in STATE_MORE with no request pending, markRequested sets the flag, and setState, the
 * caller's answer, clears it. A tap on the error text moves back to STATE_MORE with the flag
 * already set, shows loading and calls the error listener to retry.
 */
package com.dallavan.baselib.recyleviewadapter.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.baselib.R;

/**
 * 列表底部的加载更多条目，按状态显示：
 * 1 还有更多（显示加载中，可加载下一页），2 加载失败（点击重试），3 没有更多了；
 * 未设状态前什么都不显示，也不加载。
 */
public class LoadMoreView extends LinearLayout {

    public static final int STATE_NONE = 0;
    public static final int STATE_MORE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_END = 3;

    /**
     * It starts in STATE_NONE, so canLoad is false and nothing loads until the caller sets
     * STATE_MORE.
     */
    private int state = STATE_NONE;
    /** A next page has been asked for in this state and its answer has not come yet. */
    private boolean requested;

    private View layLoading;
    private TextView tvError;
    private TextView tvEnd;
    private OnErrorListener errorListener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout must contain the three ids looked up below; a missing id leaves a null field
        // that refresh and the click wiring would dereference.
        LayoutInflater.from(context).inflate(R.layout.baselib_load_more, this, true);
        layLoading = findViewById(R.id.layLoadMoreLoading);
        tvError = (TextView) findViewById(R.id.tvLoadMoreError);
        tvEnd = (TextView) findViewById(R.id.tvLoadMoreEnd);
        tvError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside the error state do nothing, since the error text is hidden then.
                if (state != STATE_ERROR) {
                    return;
                }
                // Shows loading again while the retry runs; the answer sets the next state.
                state = STATE_MORE;
                // With the flag set, binding the footer while the retry runs doesn't send a second
                // request.
                requested = true;
                refresh();
                if (errorListener != null) {
                    errorListener.onErrorListener();
                }
            }
        });
        // In STATE_NONE this hides all three children.
        refresh();
    }

    public void setState(int state) {
        this.state = state;
        // Every setState clears the flag, even one to the same state, so calling
        // setState(STATE_MORE) after a page arrives lets the next page be requested.
        this.requested = false;
        refresh();
    }

    public int getState() {
        return state;
    }

    /**
     * 还有下一页，且没有正在加载
     */
    public boolean canLoad() {
        return state == STATE_MORE && !requested;
    }

    /**
     * Called by the wrapper once it has asked for the next page.
     */
    void markRequested() {
        // The flag is set only in STATE_MORE; in any other state canLoad is already false.
        if (state == STATE_MORE) {
            requested = true;
        }
    }

    public TextView getTvEnd() {
        return tvEnd;
    }

    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private void refresh() {
        // For the states 1 to 3 exactly one child is visible; any other value hides all of them.
        layLoading.setVisibility(state == STATE_MORE ? VISIBLE : GONE);
        tvError.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        tvEnd.setVisibility(state == STATE_END ? VISIBLE : GONE);
    }

    public interface OnErrorListener {
        void onErrorListener();
    }
}
