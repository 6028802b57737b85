/*
 * Declares a fragment base whose subclasses must start and stop their own animations.
 */
package com.bs.cloud.activity.guide.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
    public abstract void startAnimation();
    public abstract void stopAnimation();
}
