/*
 * Abstract base type for the collection-list fragments below, adding nothing to BaseFrameFragment.
 */
package com.bs.cloud.activity.app.my.collect.fragment;

import com.bs.cloud.activity.base.BaseFrameFragment;

public abstract class BaseCMFragment extends BaseFrameFragment {

}
