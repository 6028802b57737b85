/*
 * Shows the user's diabetes follow-up plan as a list of entries. Each entry is either already
 * visited or still waiting, and a header appears at the start of each run of the same kind.
 * Loading and paging are done by BaseListFragment: pull-down and pull-up both call request with
 * the same service, method and body, differing only in the final flag. Tapping a visited entry
 * opens DisseseDiabeteseVisitViewAct with that entry and the record held by the host DiseaseAct's
 * document fragment, so that record must have loaded first.
 */
package com.bs.cloud.activity.app.home.disease.diabetes;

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

public class DiseaseDiabetesVisitFragment extends BaseListFragment<RVisitParent> {
    public static final int HEAD_VISITED = 0;   //已访问
    public static final int HEAD_WAIT = 1;      //待随访

    @Override
    protected void initUI() {
        GONE($(R.id.title_bar_layout));
        RecyclerView recyclerView = getRecyclerView().getRefreshableView();
        RecyclerViewUtil.initLinearV(mContext, recyclerView, R.color.transparent, R.dimen.dp10);
    }


    @Override
    protected BaseAdapter<RVisitParent> initAdapter() {


        return new BaseAdapter<RVisitParent>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_visit_item_parent;
            }

            @Override
            public void bindView(View itemView, int position, RVisitParent mInfo) {
                // setText returns the header TextView, which is reused below for its visibility
                // and colour.
                TextView isVisit = setText(itemView, R.id.visit_head, mInfo.isWaitVisit() ? "待随访" : "已随访");
                // The visited or waiting header shows on the first row of each kind: the first row of
                // the list, and a row whose previous row is of the other kind.
                isVisit.setVisibility(position == 0 || getItem(position - 1).isWaitVisit() != mInfo.isWaitVisit() ? View.VISIBLE : View.GONE);

                SelectView visitNext = ViewHolder.get(itemView, R.id.visit_next);
                // A waiting entry reads "•下次随访日期：" plus the date with no right-hand text. A
                // visited entry reads "•" plus the date and shows its follow type as text.
                visitNext.setTitle("•" + (mInfo.isWaitVisit() ? "下次随访日期：" : "") + mInfo.getFollowDate());
                visitNext.setText(mInfo.isWaitVisit() ? "" : VistDictionary.getFollowType(mInfo.followType));
                // A disabled view does not fire click listeners, so only visited entries react to
                // taps and show the right arrow.
                visitNext.setEnabled(!mInfo.isWaitVisit());

                visitNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, mInfo.isWaitVisit() ? 0 : R.drawable.arrow_right, 0);
                isVisit.setTextColor(ContextCompat.getColor(mContext, mInfo.isWaitVisit() ? R.color.actionbar_bg : R.color.gray_text));

                // The click is routed to onListItemPartClick with this entry and position.
                setOnClick(visitNext, mInfo, position);

            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object mObject, int position) {
        RVisitParent parent = (RVisitParent) mObject;
        if (getActivity() != null) {
            Bundle mBundle = new Bundle();
            // The host must be a DiseaseAct, or the cast throws. If its diabetes record has not
            // loaded yet, a toast is shown and nothing opens.
            if (((DiseaseAct) getActivity()).mDiseaseDiabetesDocumentFragment.mDiseaseAct == null) {
                showToast("未建慢病档案");
                return;
            }
            // The detail screen receives the diabetes record under Key1 and the tapped plan entry
            // under Key2, both as Serializable extras.
            mBundle.putSerializable("Key1", ((DiseaseAct) getActivity())
                    .mDiseaseDiabetesDocumentFragment.mDiseaseAct);
            mBundle.putSerializable("Key2", parent);

            IntentHelper.openClass(mContext, DisseseDiabeteseVisitViewAct.class, mBundle);
        }
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public String subListId() {
        return "plan";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same request as pull-up except that the final flag is false here and true there.
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, true);
    }

    /**
     * Builds a one-element list holding a map. planType is fixed at 2, and the tenant is the same
     * one used by the document fragment's request.
     */
    public ArrayList<Object> getBody() {
        ArrayList<Object> datas = new ArrayList<>();
        ArrayMap<String, Object> body = new ArrayMap<>();

        body.put("planType", 2);
        body.put("mpiId", AppApplication.appApplication.getUserInfo().mpiId);
        body.put("mpiName", AppApplication.appApplication.getUserInfo().personName);
        // If the index info or its team is absent, the exception is printed and the request is
        // sent without a teamId instead of failing.
        try {
            body.put("teamId", AppApplication.appApplication.getIndexInfo().team.teamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        body.put("tenantId", "hcn.chaoyang");

        datas.add(body);
        return datas;
    }
}
