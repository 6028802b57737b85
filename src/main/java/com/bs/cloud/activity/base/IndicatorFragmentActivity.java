package com.bs.cloud.activity.base;

public abstract class IndicatorFragmentActivity extends BaseActivity {
}
