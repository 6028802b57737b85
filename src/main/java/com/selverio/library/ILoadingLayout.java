/*
 * Sets the labels and picture of a pull-to-refresh header or footer. LoadingLayout applies them to
 * one layout, and PullToRefreshBase's proxy forwards them to several.
 */
package com.selverio.library;

import android.graphics.drawable.Drawable;

/**
 * The texts and picture of a pull-to-refresh header or footer.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
