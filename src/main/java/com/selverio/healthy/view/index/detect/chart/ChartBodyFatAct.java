/*
 * Shows body-fat measurements on the shared blood-pressure screen, with one
 * BodyFatGraphListFragment each for the day, week and month ranges, switched by the tab buttons.
 * For detect type 7, each bean is turned into a fat, BMI and metabolism summary with a normal,
 * high or low label, which feeds both the result view and the bean's speech text.
 */
package com.selverio.healthy.view.index.detect.chart;

import android.text.TextUtils;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;

public class ChartBodyFatAct extends BloodPressureActivity {

    private BodyFatGraphListFragment weekFragment;
    private BodyFatGraphListFragment monthFragment;
    private BodyFatGraphListFragment dayFragment;

    @Override
    protected MonitorDataBean adjustBean(MonitorDataBean bean) {
        // Any other detect type passes the bean through unchanged.
        if (detectType == 7) {
            String date = DateFormatUtils.formatDateStr(bean.date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            String status = StandardValueUtils.getBMIStatus(this.context, bean.BMI);
            StringBuilder sb = new StringBuilder();
            sb.append("脂肪含量：");
            // Empty values print as 0; a bean with an empty fat value shows "0%".
            sb.append(TextUtils.isEmpty(bean.fat)?"0":bean.fat);
            sb.append("%\n");
            sb.append("体质指数：");
            sb.append(TextUtils.isEmpty(bean.BMI)?"0":bean.BMI);
            sb.append("\n");
            sb.append("基础代谢：");
            sb.append(!TextUtils.isEmpty(bean.BMR) ? bean.BMR : "0");
            sb.append(" kcal");
            String data = sb.toString();
            String resultStr = "";
            // The BMI status maps "normal" and "high" to their labels, and any other status string
            // gets the low label.
            if (status.equals("normal")) {
                resultStr = "正常";
            } else if (status.equals("high")) {
                resultStr = "偏高";
            } else {
                resultStr = "偏低";
            }
            // Shrinks the chart_count view to 2 pixels high.
            this.getCachedView(R.id.chart_count).getLayoutParams().height = 2;
            showResult(date, resultStr, "", data);
            bean.state = resultStr;
            // The speech text spells out the kcal unit in Chinese and appends the label after a
            // comma.
            bean.speekContent = (data.replace("kcal", "卡路里")) + ","+resultStr;
        }

        return bean;
    }

    @Override
    protected void onDataRefresh() {
        // Each refresh returns early for a fragment that is not yet added.
        dayFragment.refresh();
        weekFragment.refresh();
        monthFragment.refresh();
    }

    @Override
    protected void initViews() {
        // The three fragments are built before super.initViews(), so they already exist during the
        // base initialisation and whenever onClick or onDataRefresh use them.
        dayFragment = BodyFatGraphListFragment.newInstance3(0);
        weekFragment = BodyFatGraphListFragment.newInstance3(1);
        monthFragment = BodyFatGraphListFragment.newInstance3(2);

        super.initViews();

        this.setTitle("体脂");
        this.GONE(getCachedView(R.id.chart_write));
        this.GONE(getCachedView(R.id.height));
    }

    @Override
    public void onClick(View v) {
        // Tab ids swap in the matching range fragment; any other click goes to the base activity.
        if (v.getId() == R.id.graph_day) {
            this.selectGraphTab(v.getId());
            this.replaceFragment(currentFragment, dayFragment, R.id.container);
        } else if (v.getId() == R.id.graph_week) {
            this.selectGraphTab(v.getId());
            this.replaceFragment(currentFragment, weekFragment, R.id.container);
        } else if (v.getId() == R.id.graph_month) {
            this.selectGraphTab(v.getId());
            this.replaceFragment(currentFragment, monthFragment, R.id.container);
        } else {
            super.onClick(v);
        }
    }
}
