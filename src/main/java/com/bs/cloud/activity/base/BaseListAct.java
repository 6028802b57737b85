package com.bs.cloud.activity.base;

public abstract class BaseListAct extends BaseFrameActivity {
}
