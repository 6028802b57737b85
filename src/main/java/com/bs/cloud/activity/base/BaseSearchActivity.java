package com.bs.cloud.activity.base;

public abstract class BaseSearchActivity extends BaseFrameActivity {
}
