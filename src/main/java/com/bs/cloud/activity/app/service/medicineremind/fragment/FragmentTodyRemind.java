/*
 * Shows today's medication reminders, grouped by person, from the drug remind service method
 * queryToDayDrugRemind. todyRemindTask fetches the reply and initData flattens it into person
 * header Maps followed by DrugNameVo rows, which ParentAdapter renders by runtime type without any
 * click handling. Loads happen in onActivityCreated and on each UpdateTodyRemindEvent. An
 * UpdateHistoryRemindEvent only sets a flag that makes the next startHint reload.
 */
package com.bs.cloud.activity.app.service.medicineremind.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bs.cloud.R;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.healthtools.DrugNameVo;
import com.bs.cloud.model.healthtools.TodyRemindVo;
import com.bs.cloud.model.healthtools.UpdateHistoryRemindEvent;
import com.bs.cloud.model.healthtools.UpdateTodyRemindEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日提醒
 */

public class FragmentTodyRemind extends BaseFragment {

    Unbinder unbinder;
    /**
     * Filled by the view binding and set to null on unbind, so it is valid only between
     * onCreateView and onDestroyView.
     */
    RecyclerView parentRecyclerview;
    private ParentAdapter parentAdapter;

    private List<Object> todyRemindVoList;

    /**
     * Set only by the UpdateHistoryRemindEvent subscriber and cleared by startHint. Several events
     * in a row therefore cause a single reload at the next startHint.
     */
    private boolean update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_tody_remind, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerViewUtil.initLinearV(baseContext, parentRecyclerview, R.color.white, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
        parentAdapter = new ParentAdapter();
        parentRecyclerview.setAdapter(parentAdapter);

        todyRemindVoList = new ArrayList<>();
        // Loads at once, after the list exists, because both initData and the empty-reply branch
        // use it.
        todyRemindTask();
    }

    /**
     * Flattens the reply. For example, person A with 2 drugs gives [MapA, A1, A2]. drugList must
     * be non-null, and the old rows are cleared first.
     */
    private void initData(List<TodyRemindVo> todyRemindVoList2) {
        todyRemindVoList.clear();
        for (TodyRemindVo todyRemindVo : todyRemindVoList2) {
            Map<String, String> nameMap = new HashMap<>();
            nameMap.put("mpiId", todyRemindVo.mpiId);
            nameMap.put("personName", todyRemindVo.personName);
            todyRemindVoList.add(nameMap);

            for (DrugNameVo drugNameVo : todyRemindVo.drugList) {
                drugNameVo.personName = todyRemindVo.personName;
            }
            todyRemindVoList.addAll(todyRemindVo.drugList);
        }

        parentAdapter.setDatas(todyRemindVoList);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void startHint() {
        // Reloads only if the history list changed since the last reload.
        if (update) {
            update = false;
            todyRemindTask();
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void todyRemindTask() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // Headers carry the service id, the method and the access token; the body list is empty.
        header.put("X-Service-Id", "cas.drugRemindService");
        header.put("X-Service-Method", "queryToDayDrugRemind");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> bodys = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, TodyRemindVo.class, new NetClient.Listener<List<TodyRemindVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<TodyRemindVo>> response) {
                // Runs before the result check so the refresh state ends on success and on failure
                // alike.
                refreshComplete();

                if (response.isSuccess()) {
                    if (!response.isEmpty()) {
                        initData(response.data);
                    } else {
                        // An empty reply clears the rows and pushes the empty list to the adapter,
                        // so rows from a previous load disappear before the empty view shows.
                        todyRemindVoList.clear();
                        parentAdapter.setDatas(todyRemindVoList);
                        showEmptyView();
                    }
                } else {
                    showToast(response.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();

                showErrorView();
            }
        });
    }


    //   -----------------------------------------------列表-----------------------------------------------
    static class ParentAdapter extends CommonAdapter<Object> {
        public ParentAdapter() {
            // Uses the single layout item_tody_remind for both header and drug rows and toggles
            // its sections; it starts without data.
            super(R.layout.item_tody_remind, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final Object object, final int position) {
            View vTop = holder.getView(R.id.vTop);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvMedicineName = (TextView) holder.getView(R.id.tvMedicineName);

            TextView tvDaySecond = (TextView) holder.getView(R.id.tvDaySecond);
            TextView tvSecondAmount = (TextView) holder.getView(R.id.tvSecondAmount);
            TextView tvUnit = (TextView) holder.getView(R.id.tvUnit);
            TextView tvTime = (TextView) holder.getView(R.id.tvTime);

            View vLeft = holder.getView(R.id.vLeft);

            RelativeLayout rlTv = (RelativeLayout) holder.getView(R.id.rlTv);
            RelativeLayout rlRemind = (RelativeLayout) holder.getView(R.id.rlRemind);
            ImageView ivRemind = (ImageView) holder.getView(R.id.ivRemind);
            LinearLayout llName = (LinearLayout) holder.getView(R.id.llName);

            // Header rows show llName and hide rlRemind, and drug rows do the reverse; both are
            // set each bind because views are recycled.
            if (object instanceof Map) {
                Map<String, String> nameMap = (Map) object;
                llName.setVisibility(View.VISIBLE);
                rlRemind.setVisibility(View.GONE);
                tvName.setText(nameMap.get("personName"));
            } else if (object instanceof DrugNameVo) {
                DrugNameVo drugNameVo = (DrugNameVo) object;
                llName.setVisibility(View.GONE);
                rlRemind.setVisibility(View.VISIBLE);
                tvMedicineName.setText(drugNameVo.drugName);
                tvDaySecond.setText(drugNameVo.everyDayFrequency);
                tvSecondAmount.setText(drugNameVo.quantityEveryTime);
                // Only the first reminder time is shown; with a null or empty list the text view
                // is cleared.
                if (drugNameVo.drugremindTimesList != null && drugNameVo.drugremindTimesList.size() > 0) {
                    tvTime.setText(drugNameVo.drugremindTimesList.get(0).remindTime);
                } else {
                    tvTime.setText("");
                }
                // The unit code is mapped to display text through ModelCache.
                tvUnit.setText(ModelCache.getInstance().getEatMedicineUnit(drugNameVo.quantityUnitEveryTime));

                // INVISIBLE keeps the icon's space, so rows without a reminder stay aligned.
                if ("1".equals(drugNameVo.remindFlag)) {
                    ivRemind.setVisibility(View.VISIBLE);
                } else {
                    ivRemind.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * EventBus tells the two getUpdate overloads apart by parameter type: this one reloads
     * straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdate(UpdateTodyRemindEvent updateTodyRemindEvent) {
        todyRemindTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdate(UpdateHistoryRemindEvent updateHistoryRemindEvent) {
        // Only marks the list as stale; the reload waits for startHint.
        update = true;
    }
}
