/*
 * Shows a physical exam's results per department as a list of collapsible cards. When EventBus
 * delivers a PhysicalVo on the main thread, setData marks every department expanded and hands the
 * list to MyAdapter. MyAdapter's convert builds each card and nests one row per project. Tapping a
 * card header goes through mOnItemClickListener to adapterListener, which flips the item's is_show
 * flag and rebinds that one position. A department's project rows use the plain or the detailed
 * layout depending on its first project.
 */
package com.bs.cloud.activity.app.home.healthrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.healthrecord.PhyDeptDetailsVo;
import com.bs.cloud.model.healthrecord.PhyDeptProjectDetailsVo;
import com.bs.cloud.model.healthrecord.PhysicalVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 体检结果 - 检测项目结果二级列表
 */
public class PhysicalDetailFragment extends BaseFrameFragment {
    private MyAdapter adapter;
    public RecyclerView recyclerview;

    /**
     * Only onItemViewClick reacts, and only to the rl_phy_show header. Plain clicks do nothing,
     * and long clicks return false so they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PhyDeptDetailsVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<PhyDeptDetailsVo> dataList, int position) {

        }

        @Override
        public void onItemViewClick(View v, ViewHolder holder, PhyDeptDetailsVo data, int position, int resId) {
            if (v.getId() == R.id.rl_phy_show) {
                // The expanded state lives on the data object, so it survives view recycling.
                // notifyItemChanged re-runs convert for this position, which swaps the arrow and
                // the body visibility.
                data.is_show = !data.is_show;
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<PhyDeptDetailsVo> dataList, int position) {
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
    }

    /**
     * Also reports empty before findView has created the adapter.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // Returns early when already loaded with data, or when isReceiver is false. Otherwise it
        // only sets isLoaded and fetches nothing itself.
        if (isLoaded && !isEmpty()) {
            return;
        }

        if (!isReceiver) {
            return;
        }
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    /**
     * Must run after onCreateView has assigned mainView. Pull-to-refresh is set up but disabled,
     * and the action bar inside the shared layout is hidden.
     */
    void findView() {
        initPtrFrameLayout(mainView);
        setEnable(false);
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);

        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp5);
        recyclerview.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null event or a null department list is ignored, so the previous content stays. Every
     * department is reset to expanded on each delivery, so collapse choices made earlier are lost.
     * Expects findView to have created the adapter already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(PhysicalVo model1) {
        if (model1 == null || model1.deptProjectList == null) {
            return;
        }
        for (PhyDeptDetailsVo data : model1.deptProjectList) {
            data.is_show = true;
        }
        adapter.setDatas(model1.deptProjectList);

    }

    private void setListener() {

    }

    /**
     * Starts with no data; the list arrives later through setDatas.
     */
    static class MyAdapter extends CommonAdapter<PhyDeptDetailsVo> {
        public MyAdapter() {
            super(R.layout.item_phy_details, null);
        }

        @Override
        protected void convert(ViewHolder holder, PhyDeptDetailsVo data, int position) {
            TextView phy_dept = (TextView) holder.getView(R.id.phy_dept);
            TextView phy_unit = (TextView) holder.getView(R.id.phy_unit);
            TextView phy_result = (TextView) holder.getView(R.id.phy_result);

            LinearLayout ll_phy_is_show = (LinearLayout) holder.getView(R.id.ll_phy_is_show);
            LinearLayout ll_phy_unit = (LinearLayout) holder.getView(R.id.ll_phy_unit);
            RelativeLayout rl_choose = (RelativeLayout) holder.getView(R.id.rl_phy_show);
            ImageView iv_phy_down = (ImageView) holder.getView(R.id.iv_phy_down);

            // The listener is attached again on every bind so that it captures this bind's data
            // and position. It passes -1 as resId.
            rl_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(rl_choose, holder, data, position, -1);
                    }
                }
            });

            if (data.is_show) {
                ll_phy_is_show.setVisibility(View.VISIBLE);
                iv_phy_down.setImageResource(R.drawable.arrow_gray_up);
            } else {
                iv_phy_down.setImageResource(R.drawable.arrow_gray_down);
                ll_phy_is_show.setVisibility(View.GONE);
            }

            // Holders are reused, so the nested rows are cleared first. Without this, each rebind
            // (for example each header toggle) would append a second copy of the rows.
            ll_phy_unit.removeAllViews();
            if (data.projectList != null && data.projectList.size() > 0) {
                // Only the first project decides the layout for the whole department. If its unit,
                // reference and memo are all empty, every project gets a name/result row and the
                // unit header is hidden. Otherwise every project gets the detailed row, even one
                // that lacks a unit.
                if (StringUtil.isEmpty(data.projectList.get(0).unit) &&
                        StringUtil.isEmpty(data.projectList.get(0).reference) &&
                        StringUtil.isEmpty(data.projectList.get(0).memo)) {
                    phy_unit.setVisibility(View.GONE);
                    for (int i = 0; i < data.projectList.size(); i++) {
                        ll_phy_unit.addView(createResultView(holder, data.projectList.get(i)));
                    }
                } else {
                    phy_unit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.projectList.size(); i++) {
                        ll_phy_unit.addView(createDataView(holder, data.projectList.get(i)));
                    }
                }

            }

            // StringUtil.notNull is given a default department label for when medicaldeptname is
            // missing.
            phy_dept.setText(StringUtil.notNull(data.medicaldeptname, "体检科室（默认）"));
            phy_result.setText(data.deptconclusion);
        }

        /**
         * A non-empty memo marks the value as flagged: it turns red and shows the result followed
         * by the memo, unless the two are equal. For example, result "5.6" with memo "↑" shows
         * "5.6 ↑", while result "阳性" with memo "阳性" shows "阳性" once. The reference is wrapped in
         * parentheses, so "3.9-6.1" becomes "(3.9-6.1)".
         */
        private View createDataView(ViewHolder holder, PhyDeptProjectDetailsVo model) {
            // The view is inflated with no parent, so it gets explicit layout params that make it
            // fill the width of ll_phy_unit.
            View v = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_report_lis, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView value = (TextView) v.findViewById(R.id.value);
            TextView range = (TextView) v.findViewById(R.id.range);
            TextView units = (TextView) v.findViewById(R.id.units);
            title.setText(StringUtil.notNull(model.name));
            range.setText(MessageFormat.format("({0})", StringUtil.notNull(model.reference)));
            units.setText(model.unit);
            if (!StringUtil.isEmpty(model.memo)) {
                if (TextUtils.equals(model.result, model.memo)) {
                    value.setText(model.result);
                } else {
                    value.setText(MessageFormat.format("{0} {1}", model.result, model.memo));
                }
                value.setTextColor(Color.RED);
            } else {
                value.setText(model.result);
                value.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black));
            }
            return v;
        }

        /**
         * Builds the simple two-column row, showing the project name next to its raw result text.
         */
        private View createResultView(ViewHolder holder, PhyDeptProjectDetailsVo model) {
            View v = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_phy_dept_result, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv1 = (TextView) v.findViewById(R.id.details_phy_dept);
            TextView tv2 = (TextView) v.findViewById(R.id.details_phy_content);

            tv1.setText(model.name);
            tv2.setText(model.result);

            return v;
        }
    }


}
