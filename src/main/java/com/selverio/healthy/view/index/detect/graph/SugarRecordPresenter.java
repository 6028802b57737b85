/*
 * Computes and renders blood sugar statistics for one tab of the page it was built with. These
 * cover the overall average, a value derived from it, and counts and percentages of normal, high
 * and low readings. Fasting and postprandial maxima, minima and averages are drawn as bar heights.
 * handleAction serves a tab from recordsByTab once showChart has stored that tab's records;
 * otherwise it shows a progress dialog and defers to the MeasureChartFragment superclass.
 * requestList is routed to the superclass's requestConvertedList.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.widget.Ring.RingColor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class SugarRecordPresenter extends MeasureChartFragment {
    /**
     * Keyed by the tab index passed to showChart; an entry lasts as long as this presenter.
     */
    SparseArray<ArrayList<MonitorDataBean>> recordsByTab = new SparseArray<>();

    public SugarRecordPresenter(BaseFragment2 targetPage, int sugarType) {
        super(targetPage, sugarType);
    }

    @Override
    public <T> T handleAction(int type, ActionKey remark, Object... extra) {
        ArrayList<MonitorDataBean> records = recordsByTab.get(type);
        if (records != null)
            showChart(records, null, 0, type);
        else {
            page().showProgressDialog("");
            return super.handleAction(type, remark, extra);
        }
        return null;
    }


    /**
     * "#0.00" keeps two decimals and at least one integer digit, e.g. 0.5 becomes "0.50".
     */
    public String doubleToString(Float num) {
//格式化小数
        DecimalFormat df = new DecimalFormat("#0.00");
        //返回的是String类型的
        return df.format(num);
    }

    /**
     * Only the text part is colored: with prefix "ab" and text "5.70" the span covers characters 2
     * to 6, leaving prefix and groundText in the view's own color.
     */
    void setMatterText(TextView view, String prefix, String text, String groundText) {
        SpannableString spannableString = new SpannableString(prefix + text + groundText);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(currentPage, R.color.jkjc_blackTxt));
        spannableString.setSpan(span, prefix.length(), prefix.length() + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置属性
        view.setText(spannableString);
    }

    @Override
    public void requestList(String start, String end, int count, Date startDate, int sugarType) {
        super.requestConvertedList(start, end, count, startDate, sugarType);
    }

    @Override
    public void showChart(ArrayList<MonitorDataBean> dataBeans, Date endDate, int dayCount, int sugarType) {
        page().dismissProgressDialog();

        recordsByTab.put(sugarType, dataBeans);
        // Maxima start at 0 and minima at null, so a kind with no readings ends with both shown as
        // 0.
        float totalSugar = 0, maxFast = 0, maxPost = 0;
        Float minFast = null, minPost = null;
        int normalDay = 0, highDay = 0, lowDay = 0;
        float fastSum = 0, postSum = 0;
        int fastCount = 0, postCount = 0;
        for (int i = 0; i < dataBeans.size(); i++) {
            MonitorDataBean data = dataBeans.get(i);
            // A record without a fasting value is treated as postprandial. A record with neither
            // value is skipped.
            if (!TextUtils.isEmpty(data.fastingXT)) {
                // A value that is not a number makes Float.parseFloat throw NumberFormatException,
                // which stops the whole chart.
                float sugar = Float.parseFloat(data.fastingXT);
                fastCount++;
                fastSum += sugar;

                String status = StandardValueUtils.getFastingBloodStatus(currentPage, data.fastingXT);
                totalSugar += sugar;

                LogCat.w("餐前" + sugar + "_" + status);
                // Any status other than normal, high or low is counted in none of the three
                // totals.
                switch (status) {
                    case "normal":
                        normalDay++;
                        break;
                    case "high":
                        highDay++;
                        break;
                    case "low":
                        lowDay++;
                        break;
                }

                if (sugar > maxFast)
                    maxFast = sugar;
                if (minFast == null || sugar < minFast)
                    minFast = sugar;
            } else if (!TextUtils.isEmpty(data.postprandialXT)) {
                float sugar = Float.parseFloat(data.postprandialXT);
                postCount++;
                postSum += sugar;

                String status = StandardValueUtils.getPostprandialBloodStatus(currentPage, data.postprandialXT);
                totalSugar += sugar;

                LogCat.w("餐后" + sugar + "_" + status);
                switch (status) {
                    case "normal":
                        normalDay++;
                        break;
                    case "high":
                        highDay++;
                        break;
                    case "low":
                        lowDay++;
                        break;
                }

                if (sugar > maxPost)
                    maxPost = sugar;
                if (minPost == null || sugar < minPost)
                    minPost = sugar;
            }

        }
        // Minima of kinds with no readings are shown as 0 rather than left null.
        if (minPost == null)
            minPost = 0f;
        if (minFast == null)
            minFast = 0f;

        // totalSugar changes only when fastCount or postCount grows, so a positive total means the
        // divisor is at least 1. The derived value is (average + 4.29) / 1.98: an average of 7.0
        // gives 11.29 / 1.98, shown as 5.70.
        if (totalSugar > 0) {
            // The average is over all readings, fasting and postprandial together.
            float aveSugar = totalSugar / (fastCount + postCount);
            setMatterText(((TextView) page().findView(R.id.sugar_average)), "平均血糖", doubleToString(aveSugar), "mmol/L");
            setMatterText(((TextView) findView(R.id.sugar_egg)), "模拟糖化", doubleToString((aveSugar + 4.29f) / 1.98f), "%");

        } else {
            page().setTextById(R.id.sugar_average, "平均血糖--mmol/L");
            page().setTextById(R.id.sugar_egg, "模拟糖化--%");
        }

        // The count and the percentages below use the full list size, including records that had
        // neither value.
        page().setTextById(R.id.sugar_count, "" + dataBeans.size());

        RingColor ring = (RingColor) findView(R.id.sugar_ring);
        ring.setProgressColor(ContextCompat.getColor(currentPage, R.color.jkjc_themeColor));
        ring.setMax(dataBeans.size());
        ring.startAnimation(dataBeans.size(), false);
        page().setTextById(R.id.sugar_count_normal, "" + normalDay);
        page().setTextById(R.id.sugar_count_up, "" + highDay);
        page().setTextById(R.id.sugar_count_low, "" + lowDay);

        int per;
        // Percentages are rounded: 3 normal of 8 records gives 37.5, shown as 38%. The > 0 check
        // also means the division only runs when the list is non-empty.
        if (normalDay > 0)
            per = Math.round(normalDay * 1.0f / dataBeans.size() * 100);
        else
            per = 0;
        page().setTextById(R.id.sugar_present_normal, per + "%");
        if (highDay > 0)
            per = Math.round(highDay * 1.0f / dataBeans.size() * 100);
        else
            per = 0;
        page().setTextById(R.id.sugar_present_up, per + "%");
        if (lowDay > 0)
            per = Math.round(lowDay * 1.0f / dataBeans.size() * 100);
        else
            per = 0;
        page().setTextById(R.id.sugar_present_low, per + "%");

        page().setTextById(R.id.sugar_fast_up_count, "" + maxFast);
        // Bar heights are the value as a percentage of 30, passed to DensityUtils.percentToPx;
        // e.g. 6.0 gives 20.
        page().findView(R.id.sugar_fast_up).getLayoutParams().height = DensityUtils.percentToPx(currentPage, maxFast / 30 * 100);
        page().setTextById(R.id.sugar_fast_low_count, "" + minFast);
        page().findView(R.id.sugar_fast_low).getLayoutParams().height = DensityUtils.percentToPx(currentPage, minFast / 30 * 100);

        page().setTextById(R.id.sugar_meal_up_count, "" + maxPost);
        page().findView(R.id.sugar_meal_up).getLayoutParams().height = DensityUtils.percentToPx(currentPage, maxPost / 30 * 100);
        page().setTextById(R.id.sugar_meal_low_count, "" + minPost);
        page().findView(R.id.sugar_meal_low).getLayoutParams().height = DensityUtils.percentToPx(currentPage, minPost / 30 * 100);


        // Fasting and postprandial averages cover only their own readings and are shown with one
        // decimal. With no readings the text is 0.0 and the bar height 0.
        if (fastSum > 0) {
            float aveSugar = fastSum / fastCount;
            page().setTextById(R.id.sugar_fast_average_count, "" + doubleToOneString(aveSugar));
            page().findView(R.id.sugar_fast_average).getLayoutParams().height = DensityUtils.percentToPx(currentPage, aveSugar / 30 * 100);
        } else {
            page().setTextById(R.id.sugar_fast_average_count, "0.0");
            page().findView(R.id.sugar_fast_average).getLayoutParams().height = 0;
        }

        if (postSum > 0) {
            float aveSugar = postSum / postCount;
            page().setTextById(R.id.sugar_meal_average_count, "" + doubleToOneString(aveSugar));
            page().findView(R.id.sugar_meal_average).getLayoutParams().height = DensityUtils.percentToPx(currentPage, aveSugar / 30 * 100);
        } else {
            page().setTextById(R.id.sugar_meal_average_count, "0.0");
            page().findView(R.id.sugar_meal_average).getLayoutParams().height = 0;
        }

    }


    /**
     * "#0.0" keeps one decimal and at least one integer digit, e.g. 6 becomes "6.0".
     */
    public String doubleToOneString(Float num) {
//格式化小数
        DecimalFormat df = new DecimalFormat("#0.0");
        //返回的是String类型的
        return df.format(num);
    }


}
