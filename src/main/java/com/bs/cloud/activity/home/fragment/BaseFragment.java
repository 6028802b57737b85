/*
 * Gives home fragments an updateData hook that does nothing unless overridden.
 */
package com.bs.cloud.activity.home.fragment;

import com.bs.cloud.activity.base.BaseFrameFragment;

public abstract class BaseFragment extends BaseFrameFragment {
    public void updateData() {}
}
