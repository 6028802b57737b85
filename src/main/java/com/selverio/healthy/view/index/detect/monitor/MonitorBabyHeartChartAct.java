package com.selverio.healthy.view.index.detect.monitor;

public class MonitorBabyHeartChartAct extends com.selverio.healthy.view.base.BaseActivity2 {
}
