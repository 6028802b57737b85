/*
 * Shows the summary side of a physical exam: the doctor's conclusion, plus advice in a separate
 * text view. Views and the inflater are looked up in onActivityCreated. When EventBus delivers a
 * PhysicalVo on the main thread, setData appends a row holding the review text and sets the advice
 * text.
 */
package com.bs.cloud.activity.app.home.healthrecord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.model.healthrecord.PhysicalVo;
import com.dallavan.baselib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 体检结果 - 建议与结论 Fragment
 */
public class PhysicalSummaryFragment extends BaseFragment {

    LayoutInflater mInflater;
    private LinearLayout ll_summary;
    private TextView tv_advice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_physical_summary, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createDeptView uses this inflater, so no event can be rendered before this point.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();
    }

    private void findView() {
        ll_summary = (LinearLayout) mainView.findViewById(R.id.ll_phy_summary);
        tv_advice = (TextView) mainView.findViewById(R.id.phy_doctor_advice);
    }


    /**
     * Only appends to ll_summary and never clears it, so each delivered PhysicalVo adds one more
     * review row.
     */
    private void createDeptView(String Content) {
        View view = mInflater.inflate(R.layout.item_dept_phy_summary, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv1 = (TextView) view.findViewById(R.id.tv_phy_dept);
        tv1.setText(Content);

        ll_summary.addView(view);
    }

    @Override
    public void startHint() {
        // Once isLoaded is set, later calls return at once. The flag is set only while isReceiver
        // is true.
        if (isLoaded)
            return;
        if (!isReceiver) {
            return;
        }
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    /**
     * A null event is ignored. Missing advice is shown as "暂无".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(PhysicalVo model1) {
        if (model1 == null) {
            return;
        }
        createDeptView(StringUtil.notNull(model1.review));
        tv_advice.setText(StringUtil.notNull(model1.doctorAdvice, "暂无"));

    }
}
