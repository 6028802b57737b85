/*
 * Lays out a 24dp picture or spinner beside a main label and an optional sub label, and switches
 * them between the pull, release and refreshing states that PullToRefreshBase drives during a drag
 * or a refresh. The spinner's visibility doubles as the record of whether the refreshing state is
 * showing, and the label setters consult it.
 */
package com.selverio.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A header or footer of a {@link PullToRefreshBase}: a picture (or a spinner while refreshing)
 * and a label that follows the pull state.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView image;
    private final ProgressBar progress;
    private final TextView label;
    private final TextView subLabel;
    /**
     * Default texts. The constructor replaces the pull text of a footer, and the setters below can
     * replace any of them.
     */
    private CharSequence pullLabel = "\u4e0b\u62c9\u5237\u65b0";
    private CharSequence releaseLabel = "\u677e\u5f00\u5237\u65b0";
    private CharSequence refreshingLabel = "\u6b63\u5728\u52a0\u8f7d...";

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 24 at density 2. PullToRefreshBase resets this layout's vertical
        // padding to the same value.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        if (footer) {
            pullLabel = "\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a";
        }
        image = new ImageView(context);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(size, size));
        addView(progress, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        label = new TextView(context);
        subLabel = new TextView(context);
        subLabel.setVisibility(GONE);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts);
        // Starts in the pull state so the label is never empty.
        pullToRefresh();
    }

    public void pullToRefresh() {
        image.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        label.setText(pullLabel);
    }

    /**
     * Only the label changes; the picture stays as pullToRefresh left it.
     */
    public void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    public void refreshing() {
        image.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        label.setText(refreshingLabel);
    }

    public void reset() {
        pullToRefresh();
    }

    public CharSequence getLabel() {
        return label.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        // A null or empty text hides the sub label so it takes no room.
        subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        // Unless refreshing is shown, the label switches to the new text at once, even in the
        // release state.
        if (progress.getVisibility() != VISIBLE) {
            label.setText(text);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
        // Shown at once only while refreshing; otherwise kept for the next refreshing call.
        if (progress.getVisibility() == VISIBLE) {
            label.setText(text);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        // Takes effect at the next releaseToRefresh call.
        releaseLabel = text;
    }
}
