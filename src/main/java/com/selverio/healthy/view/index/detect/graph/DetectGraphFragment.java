/*
 * Shows one measurement chart page inside a detection screen. It reads a graph id from its
 * arguments and a measurement type from the hosting activity. It then shows or hides the layout
 * sections for that type, fills the target-range summary from StandardValueUtils, and hands chart
 * loading to a MeasureChartFragment built with this fragment and the type. onViewCreated fixes
 * graphType and creates that loader before the first refresh, and each refresh reruns layout setup
 * and loading. When the host is a BloodPressureActivity, a cached news list for blood pressure or
 * blood sugar is listed under the chart, and item clicks go to the listener registered on
 * AijkApi2.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.healthy.view.index.detect.BloodListActivity;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.view.index.detect.chart.BodyFatGraphListFragment;
import com.selverio.healthy.widget.chart.view.LineChartView;

import java.util.ArrayList;

public class DetectGraphFragment extends BaseFragment2 {
    /**
     * configureLayout sets this INVISIBLE, keeping its space, on every pass; nothing in this class
     * makes it visible again.
     */
    LineChartView chartView;
    /**
     * Read from the "key1" argument; used as the page tag and passed to the loader on each
     * refresh.
     */
    public int graphId;

    private TextView summaryText;


    /**
     * Picks the layout, summary text and news source; stays 0 if the host activity is neither of
     * the two types checked in onViewCreated.
     */
    private int graphType;

    /**
     * Created in onViewCreated, so refresh must not run before that or this is still null.
     */
    private DetectBaseFragment loader;

    /**
     * Called on every refresh; a graphType with no case here, such as 3 or 6, leaves the sections
     * as inflated and only the summary step runs.
     */
    private void configureLayout() {
        chartView = (LineChartView) findView(R.id.chart);
        chartView.setVisibility(View.INVISIBLE);

        findView(R.id.flags_layout).setVisibility(View.INVISIBLE);

        switch (graphType) {
            case 0://血压
                showViewById(R.id.rl_pressure);
                if (getParentFragment() instanceof BloodPressureRecordFragment) {
                    hideViewById(R.id.rl_pressure_desc);
                }
                findView(R.id.rl_pressure).setBackgroundColor(Color.TRANSPARENT);
                hideViewById(R.id.chart_tiwen);
                hideViewById(R.id.chart_xueyang);
                hideViewById(R.id.chart_tizhong);
                hideViewById(R.id.graph_state_view);
                hideViewById(R.id.rl_sugar);
                if (getActivity() instanceof BloodListActivity) {
                    hideViewById(R.id.graph_news_container);
                }
                break;
            // Cases 1, 2, 4 and 8 zero the top margin of graph_state_view; the cast assumes its
            // parent is a RelativeLayout.
            case 1://血氧
                showViewById(R.id.chart_xueyang);
                hideViewById(R.id.rl_pressure);
                hideViewById(R.id.chart_tiwen);
                hideViewById(R.id.chart_tizhong);
                hideViewById(R.id.jkjc_upper);
                hideViewById(R.id.rl_sugar);
                hideViewById(R.id.graph_news_container);

                ((RelativeLayout.LayoutParams) findView(R.id.graph_state_view).getLayoutParams()).topMargin = 0;
                break;
            case 2://体温
                showViewById(R.id.chart_tiwen);
                hideViewById(R.id.rl_pressure);
                hideViewById(R.id.chart_xueyang);
                hideViewById(R.id.chart_tizhong);
                hideViewById(R.id.rl_sugar);
                hideViewById(R.id.graph_news_container);

                ((RelativeLayout.LayoutParams) findView(R.id.graph_state_view).getLayoutParams()).topMargin = 0;
                // Fixed status text for this type; it is not derived from any reading here.
                setTextById(R.id.chart_tiwen, "正常");
                break;

            case 4://体重
                showViewById(R.id.chart_tizhong);
                hideViewById(R.id.chart_tiwen);
                hideViewById(R.id.rl_pressure);
                hideViewById(R.id.chart_xueyang);
                hideViewById(R.id.rl_sugar);
                hideViewById(R.id.graph_news_container);

                ((RelativeLayout.LayoutParams) findView(R.id.graph_state_view).getLayoutParams()).topMargin = 0;
                setTextById(R.id.chart_tizhong, "正常");
                break;

            case 5://血糖
                showViewById(R.id.rl_sugar);
                findView(R.id.rl_sugar).setBackgroundColor(Color.TRANSPARENT);

                hideViewById(R.id.chart_tiwen);
                hideViewById(R.id.rl_pressure);
                hideViewById(R.id.chart_xueyang);
                hideViewById(R.id.graph_state_view);

                // Title comes from the "key2" argument only under SugarGraphListFragment; with no
                // bean it falls back to the all-day label.
                if (getParentFragment() instanceof SugarGraphListFragment) {
                    GraphListMergeBean mergeBean = (GraphListMergeBean) getArguments().getSerializable("key2");
                    setTextById(R.id.sugar_title, mergeBean == null ? "全天" : mergeBean.title);
                }
                break;
            case 7://体脂称
                showViewById(R.id.rl_sugar);
                findView(R.id.rl_sugar).setBackgroundColor(Color.TRANSPARENT);

                hideViewById(R.id.rl_pressure);
                hideViewById(R.id.flags_layout);
                hideViewById(R.id.sugar_unit);

                // The "key3" argument picks the metric and defaults to 0; for 0 and 2 the upper
                // and lower markers are hidden and the normal marker is pinned to the right edge,
                // while 1 keeps all three.
                if (getParentFragment() instanceof BodyFatGraphListFragment) {
                    switch (getArguments().getInt("key3", 0)) {
                        case 0:
                            setTextById(R.id.sugar_title, "脂肪含量%");
                            hideViewById(R.id.chart_sugar_up);
                            hideViewById(R.id.chart_sugar_low);
                            ((RelativeLayout.LayoutParams) findView(R.id.chart_sugar_normal).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            break;
                        case 1:
                            setTextById(R.id.sugar_title, "体质指数");
                            break;
                        case 2:
                            setTextById(R.id.sugar_title, "基础代谢");
                            hideViewById(R.id.chart_sugar_up);
                            hideViewById(R.id.chart_sugar_low);
                            ((RelativeLayout.LayoutParams) findView(R.id.chart_sugar_normal).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            break;
                    }
                }
                break;
            case 8://心率
                hideViewById(R.id.graph_state_view);
                hideViewById(R.id.jkjc_upper);
                hideViewById(R.id.rl_sugar);
                hideViewById(R.id.rl_pressure);
                hideViewById(R.id.graph_news_container);
                ((RelativeLayout.LayoutParams) findView(R.id.graph_state_view).getLayoutParams()).topMargin = 0;
                break;
        }

        summaryText = (TextView) findView(R.id.quxian_text);

        // Stays null for types without a case below (7 and any unlisted value), so the summary
        // keeps whatever text it already had.
        String quxianText = null;

        StringBuilder sb = new StringBuilder();
        switch (graphType) {
            // Systolic range starts a new line after the label, and the diastolic range follows a
            // tab on that same line.
            case 0:
                sb.append("目标指标:");
                sb.append("\n收缩压 ");
                sb.append(StandardValueUtils.getStandardSystolicLower(context));
                sb.append("-");
                sb.append(StandardValueUtils.getStandardSystolicUpper(context));
                sb.append("mmHg");
                sb.append("\t舒张压 ");
                sb.append(StandardValueUtils.getStandardDiastolicLower(context));
                sb.append("-");
                sb.append(StandardValueUtils.getStandardDiastolicUpper(context));
                sb.append("mmHg");
                quxianText = sb.toString();
                break;
            case 1:
                sb.append("目标指标:");
                sb.append(">");
                // Scaled by 100 so a fractional lower bound reads as a percentage; appending a
                // floating-point value keeps a decimal part, so 0.9 shows as >90.0%.
                sb.append(StandardValueUtils.getStandardOxygenLower(context) * 100.0F);
                sb.append("%");
                quxianText = sb.toString();
                break;
            case 2:
                sb.append("目标指标:");
                sb.append(StandardValueUtils.getStandardTemperatureLower(context));
                sb.append("-");
                sb.append(StandardValueUtils.getStandardTemperatureUpper(context));
                sb.append("℃");
                quxianText = sb.toString();
                break;
            case 4:
                sb.append("目标指标:");
                sb.append(StandardValueUtils.getStandardWeightLower(context));
                sb.append("-");
                sb.append(StandardValueUtils.getStandardWeightUpper(context));
                sb.append("kg");
                quxianText = sb.toString();
                break;
            case 5:
                sb.append("目标指标:");
                // Fasting and postprandial ranges each start their own line under the label.
                sb.append("\n餐前 " + StandardValueUtils.getStandardFastingBloodLower(context));
                sb.append("-");
                sb.append(StandardValueUtils.getStandardFastingBloodUpper(context));
                sb.append("mmol/L");
                sb.append("\n餐后 " + StandardValueUtils.getStandardPostprandialBloodLower(context));
                sb.append("-");
                sb.append(StandardValueUtils.getStandardPostprandialBloodUpper(context));
                sb.append("mmol/L");
                quxianText = sb.toString();
                break;
            case 8:
                // Heart rate uses its own label, no unit and no StringBuilder.
                quxianText = "正常值范围" + StandardValueUtils.getStandardRateLower(context) + "-" + StandardValueUtils.getStandardRateUpper(context);
                break;
        }

        if (quxianText != null) {
            summaryText.setText(quxianText);
        }
    }

    /**
     * Fills the news container: the first cached item becomes the title row with a more button,
     * and each later item becomes a clickable row followed by a divider. It is called only from
     * onViewCreated; a second call would append the rows again, since nothing is removed first.
     */
    private void loadNews() {
        ArrayList<ExtraItemBean> news = null;
        // Only types 0 and 5 have a cached list; any other type leaves news null, and the
        // container is hidden below.
        switch (graphType) {
            case 0:
                news = CacheManager.getInstance().getBloodrNews();
                break;
            case 5:
                news = CacheManager.getInstance().getSugarNews();
                break;
        }

        final LinearLayout newsContainer = (LinearLayout) findView(R.id.graph_news_container);
        if (StringUtils.isEmpty(news)) {
            hideView(newsContainer);
            return;
        }

        // The first item is not repeated as a row, which is why the loop below starts at index 1.
        final ExtraItemBean first = news.get(0);
        setTextById(R.id.graph_news_title, first.title);
        setPressAlphaEffect(findView(R.id.graph_news_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one registered after this view was
                // built still gets the click; with none registered the click does nothing.
                if (AijkApi2.getOnDetectOpenExtraListener() != null) {
                    AijkApi2.getOnDetectOpenExtraListener().OnExtraClick(2, getActivity(), v, first);
                }
            }
        });

        newsContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.jkjc_Gray_stroke));

        View divider = new View(getContext());
        // Dividers are one pixel high and screen wide; three items give the title row for item 0
        // plus rows for items 1 and 2, with three dividers in all.
        newsContainer.addView(divider, DensityUtils.getScreenWidth(getContext()), 1);

        for (int i = 1; i < news.size(); i++) {
            final ExtraItemBean bean = news.get(i);
            // The row root is cast to TextView below, so the item layout's root must be a
            // TextView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.jkjc_graph_news_item, newsContainer, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AijkApi2.getOnDetectOpenExtraListener() != null) {
                        AijkApi2.getOnDetectOpenExtraListener().OnExtraClick(2, getActivity(), v, bean);
                    }
                }
            });
            ((TextView) view).setText(bean.title);
            newsContainer.addView(view);

            divider = new View(getContext());
            newsContainer.addView(divider, DensityUtils.getScreenWidth(getContext()), 1);
        }
    }

    @Override
    public String getPageTag() {
        // Delegates unchanged to the base class.
        return super.getPageTag();
    }

    /**
     * Does nothing once the fragment is detached; otherwise resets the layout and reloads graphId
     * with a null second argument.
     */
    public void refresh() {
        if (!isAdded()) return;
        configureLayout();
        loader.load(graphId, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_fragment_bloodpressure_graph, container, false);
        if (getArguments() != null) {
            // getInt gives 0 when "key1" is missing, and graphId also stays 0 without arguments;
            // the tag is its decimal string, so 12 gives "12".
            graphId = getArguments().getInt("key1");
        }
        setPageTag("" + graphId);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // graphType must be set before the loader is built and refresh runs, since both read it.
        if (getActivity() instanceof BloodPressureActivity) {
            graphType = ((BloodPressureActivity) getActivity()).detectType;
        } else if (getActivity() instanceof BloodListActivity) {
            graphType = getActivity().getIntent().getIntExtra("key1", 0);
        }
        loader = new MeasureChartFragment(this, graphType);
        refresh();
        // News appears only under BloodPressureActivity; every other host hides the container.
        if (getActivity() instanceof BloodPressureActivity) {
            loadNews();
        } else {
            hideView(findView(R.id.graph_news_container));
        }

    }
}
