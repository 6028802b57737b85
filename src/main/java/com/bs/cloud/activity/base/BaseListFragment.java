package com.bs.cloud.activity.base;

public abstract class BaseListFragment extends BaseFrameFragment {
}
