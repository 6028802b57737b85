/*
 * Lists the user's hypertension follow-up plans in a pull-to-refresh list provided by
 * BaseListFragment, shown under "waiting" and "visited" headings. Pulling down or up sends the
 * same request to cas.cyVisitService/queryNextVisitPlan, differing only in the boolean passed to
 * request (false down, true up), and the rows are read from the "plan" sub-list. Waiting rows show
 * the next visit date and cannot be tapped. Tapping a visited row opens the visit detail screen,
 * but only after the document fragment in DiseaseAct has stored a record.
 */
package com.bs.cloud.activity.app.home.disease.hypertension;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.disease.DiseaseAct;
import com.bs.cloud.activity.app.home.disease.VistDictionary;
import com.bs.cloud.activity.base.BaseListFragment;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.model.RVisitParent;
import com.bs.cloud.util.RecyclerViewUtil;

import java.util.ArrayList;

/**
 * description:随访
 */
public class DiseaseHypertensionVisitFragment extends BaseListFragment<RVisitParent> {
    public static final int HEAD_VISITED = 0;
    public static final int HEAD_WAIT = 1;

    @Override
    protected void initUI() {

        // The base layout's title bar is hidden here.
        GONE($(R.id.title_bar_layout));

        RecyclerView mRecyclerView = getRecyclerView().getRefreshableView();
        RecyclerViewUtil.initLinearV(mContext, mRecyclerView, R.color.transparent, R.dimen.dp10);
    }


    @Override
    protected BaseAdapter<RVisitParent> initAdapter() {



        return new BaseAdapter<RVisitParent>(mContext) {
            public void bindView(View view, int position, RVisitParent bindData) {//将RVisitParent 填入控件中(view)
                // The heading rule below means that rows ordered [waiting, waiting, visited] show
                // a heading only at positions 0 and 2; if the two kinds interleave, a heading
                // appears at every switch.
                TextView head = setText(view, R.id.visit_head, bindData.isWaitVisit() ? "待随访" : "已随访");
                // The heading is shown on the first row of each group: the first row of the list, and
                // a row whose previous row is in the other group.
                head.setVisibility(position == 0 || getItem(position - 1).isWaitVisit() != bindData.isWaitVisit() ? View.VISIBLE : View.GONE);
                SelectView next = (SelectView) ViewHolder.get(view, R.id.visit_next);
                // Waiting rows prefix the date with a "next follow-up date" label, while visited
                // rows show only the date.
                next.setTitle("•" + (bindData.isWaitVisit() ? "下次随访日期：" : "") + bindData.getFollowDate());
                next.setText(bindData.isWaitVisit() ? "" : VistDictionary.getFollowType(bindData.followType));
                // Waiting rows are disabled and lose the arrow icon, and only visited rows show
                // the follow type and an arrow.
                next.setEnabled(!bindData.isWaitVisit());
                if (bindData.isWaitVisit()) {
                    next.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
                }
                head.setTextColor(ContextCompat.getColor(mContext, bindData.isWaitVisit() ?  R.color.actionbar_bg: R.color.gray_text));
                setOnClick(next, bindData, position);//添加点击事件监听
            }

            @Override
            public int getLayoutId() {
                return R.layout.disease_visit_item_parent;
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object object, int position) {

        RVisitParent visitParent = (RVisitParent) object;
        Bundle args = new Bundle();
        // The host must be a DiseaseAct. Because the document fragment always sets its record once
        // its request finishes, null here means no record has loaded yet, so the row does not
        // open.
        if (((DiseaseAct) getActivity()).mDiseaseHypertensionDocumentFragment.mDiseaseAct == null) {
            showToast("未建慢病档案");
            return;
        }
        // The detail screen gets the whole disease record under "Key1" and the tapped plan under
        // "Key2", both as Serializable.
        args.putSerializable("Key1", ((DiseaseAct) getActivity()).mDiseaseHypertensionDocumentFragment.mDiseaseAct);
        args.putSerializable("Key2", visitParent);

        IntentHelper.openClass(mContext, DisseseHypertensionVisitViewAct.class, args);


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, false);
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, true);
    }

    @Override
    public String subListId() {
        // Tells the base list which sub-list of the response holds the rows.
        return "plan";
    }

    public ArrayList<Object> getBody() {
        // The body is a list holding a single map of query fields.
        ArrayList<Object> rQuery = new ArrayList<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("planType", 1);
        map.put("mpiId", AppApplication.appApplication.getUserInfo().mpiId);
        map.put("mpiName", AppApplication.appApplication.getUserInfo().personName);
        // If the index info or its team is missing, the exception is caught and the query is sent
        // without teamId.
        try {
            map.put("teamId", AppApplication.appApplication.getIndexInfo().team.teamId);


        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("tenantId", "hcn.chaoyang");
        rQuery.add(map);
        return rQuery;
    }
}
