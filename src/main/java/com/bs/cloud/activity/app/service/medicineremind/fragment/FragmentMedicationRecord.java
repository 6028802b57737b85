/*
 * Shows a person-grouped list of medication reminders fetched from the drug remind service method
 * findHistoryDrugRemindTime, and lets the user open a reminder for editing, switch its visibility
 * or swipe to delete it. historyRecordTask posts the request and hands the reply to initData,
 * which flattens each person into a header Map followed by that person's DrugNameVo rows in one
 * List<Object>. ParentAdapter renders each row by checking the element's runtime type. Row clicks
 * go through onItemClickListener, which routes by view id to the edit screen, changeItemVisible or
 * deleteItem. The update flag ties reloads to onResume and startHint, and both change requests
 * post UpdateHistoryRemindEvent on success.
 */
package com.bs.cloud.activity.app.service.medicineremind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.medicineremind.AddMedicationReminderActivity;
import com.bs.cloud.activity.app.service.medicineremind.MedicationReminderActivity;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.healthtools.DrugNameVo;
import com.bs.cloud.model.healthtools.DrugRemindTimes;
import com.bs.cloud.model.healthtools.TodyRemindVo;
import com.bs.cloud.model.healthtools.UpdateHistoryRemindEvent;
import com.bs.cloud.model.healthtools.UpdateTodyRemindEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用药记录
 */

public class FragmentMedicationRecord extends BaseFragment {

    /**
     * Holds what ButterKnife.bind returns in onCreateView; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;
    /**
     * Set from R.id.parentRecyclerview by the view binding and set back to null on unbind, so it
     * is usable only between onCreateView and onDestroyView.
     */
    SwipeMenuRecyclerView parentRecyclerview;
    private ParentAdapter parentAdapter;

    /**
     * Flat list backing the adapter, with person header Maps interleaved with DrugNameVo rows.
     * initData and deleteItem change it in place, so the positions the adapter reports index
     * straight into it.
     */
    private List<Object> todyRemindVoList;

    /**
     * Starts false, so the first onResume does not load. For example, resume #1 loads nothing and
     * sets it true; a later startHint or resume #2 then sees true and calls historyRecordTask.
     */
    private boolean update = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_medication_report, container, false);
        // Must run before onActivityCreated uses parentRecyclerview, because the binding is what
        // fills that field.
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up parentRecyclerview as a vertical list through the app helper, using white and
        // dp0 resources.
        RecyclerViewUtil.initLinearV(baseContext, parentRecyclerview, R.color.white, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
        parentAdapter = new ParentAdapter();
        // The listener is attached before the adapter is set, so rows bound from the first data
        // already forward their clicks.
        parentAdapter.setOnItemClickListener(onItemClickListener);
        parentRecyclerview.setAdapter(parentAdapter);

        // Created here and never replaced, because initData clears and refills this same instance
        // and the adapter keeps a reference to it; no request is started here.
        todyRemindVoList = new ArrayList<>();
    }

    /**
     * Does nothing; this list reloads only from onResume, startHint and UpdateTodyRemindEvent.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void startHint() {
        // The flag is cleared before loading, so a second startHint does not load again until
        // onResume sets it back to true.
        if (update) {
            update = false;
            historyRecordTask();
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume after the first reloads the list, and setting the flag afterwards arms the
        // next resume or startHint.
        if (update) {
            historyRecordTask();
        }
        update = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Flattens the reply. For example, person A with 2 drugs and person B with 1 drug gives [MapA,
     * A1, A2, MapB, B1], which is 5 rows. Clearing first makes a reply replace the old rows rather
     * than append to them.
     */
    private void initData(List<TodyRemindVo> todyRemindVoList2) {
        todyRemindVoList.clear();

        for (TodyRemindVo todyRemindVo : todyRemindVoList2) {
            Map<String, String> nameMap = new HashMap<>();
            nameMap.put("mpiId", todyRemindVo.mpiId);
            nameMap.put("personName", todyRemindVo.personName);
            todyRemindVoList.add(nameMap);

            // Copies the person's name onto each drug so the DrugNameVo handed to the edit screen
            // carries it; drugList must be non-null here or the loop throws.
            for (DrugNameVo drugNameVo : todyRemindVo.drugList) {
                drugNameVo.personName = todyRemindVo.personName;
            }
            todyRemindVoList.addAll(todyRemindVo.drugList);
        }

        // Passes the same list instance that deleteItem later edits by position.
        parentAdapter.setDatas(todyRemindVoList);
    }

    private void historyRecordTask() {
        // Routing lives entirely in headers: the service id, the method name and the user's access
        // token. The body list stays empty for this query.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.drugRemindService");
        header.put("X-Service-Method", "findHistoryDrugRemindTime");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> bodys = new ArrayList<>();
        // The reply is parsed into a list of TodyRemindVo.
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, TodyRemindVo.class, new NetClient.Listener<List<TodyRemindVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<TodyRemindVo>> response) {
                // On a successful non-empty reply the list is rebuilt. On an empty one the empty
                // view is shown and the old rows are left in the list. On failure a toast is shown
                // and the error view follows.
                if (response.isSuccess()) {
                    if (!response.isEmpty()) {
                        initData(response.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(response.getToast());
                    // Reuses the failure path so a server-side error and a transport error end in
                    // the same error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {

                showErrorView();
            }
        });
    }

    // changeType true 显示  false 隐藏
    private void changeItemVisible(String drugRemindId, boolean changeType) {
        // changeType picks the method: true sends showDrugRemind and false sends hideDrugRemind,
        // with the reminder id as the only body item.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.drugRemindService");
        if (changeType) {
            header.put("X-Service-Method", "showDrugRemind");
        } else {
            header.put("X-Service-Method", "hideDrugRemind");
        }
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> bodys = new ArrayList<>();
        bodys.add(drugRemindId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, TodyRemindVo.class, new NetClient.Listener<List<TodyRemindVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<TodyRemindVo>> response) {
                // Runs before the result check so the refresh state ends on both outcomes.
                refreshComplete();

                if (response.isSuccess()) {
                    showToast("更改成功");
                    // The local row is not changed here, since the click handler already flipped
                    // the checkbox tag. The event lets FragmentTodyRemind mark itself for reload.
                    EventBus.getDefault().post(new UpdateHistoryRemindEvent());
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

    /**
     * position is the adapter position captured at click time; on success it is used to remove
     * that element from todyRemindVoList.
     */
    private void deleteItem(String drugRemindId, final int position) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.drugRemindService");
        header.put("X-Service-Method", "deleteDrugRemind");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> bodys = new ArrayList<>();
        bodys.add(drugRemindId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, TodyRemindVo.class, new NetClient.Listener<List<TodyRemindVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<TodyRemindVo>> response) {
                refreshComplete();
                ((MedicationReminderActivity)getActivity()).dismissLoadingDialog();

                if (response.isSuccess()) {
                    showToast("删除成功");
                    // Removes only the drug row, so the person's header Map stays in the list even
                    // if that was the last drug.
                    todyRemindVoList.remove(position);
                    parentAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new UpdateHistoryRemindEvent());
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

    /**
     * Receives the child-view clicks that ParentAdapter forwards; clicks on whole rows do nothing
     * here.
     */
    MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object value, int position, int containerPosition) {
            // value is the DrugNameVo bound to the row, because ParentAdapter forwards clicks only
            // from drug rows.
            switch (view.getId()) {
                case R.id.content_view:
                    Intent intent = new Intent(baseContext, AddMedicationReminderActivity.class);
                    intent.putExtra("drugNameVo", (DrugNameVo) value);
                    startActivity(intent);
                    break;
                case R.id.cbSwitch:
                    // The tag mirrors canSeeFlag as set in convert ("1" shown, "0" hidden) and is
                    // flipped before the request. For example, a tag of "1" becomes "0" and sends
                    // hideDrugRemind, and the next click sends showDrugRemind.
                    if ("1".equals(view.getTag())) {
                        view.setTag("0");
                        changeItemVisible(((DrugNameVo) value).drugRemindId, false);
                    } else {
                        view.setTag("1");
                        changeItemVisible(((DrugNameVo) value).drugRemindId, true);
                    }


                    break;
                // The swipe-menu action; deletion is keyed by drugRemindId and removes the row by
                // position.
                case R.id.right_view:
                    // 删除
                    deleteItem(((DrugNameVo) value).drugRemindId, position);
                    break;
            }
        }
    };


    //   -----------------------------------------------列表-----------------------------------------------
    static class ParentAdapter extends CommonAdapter<Object> {
        /**
         * Uses one layout, item_medication_reminder, for both row kinds and switches its sections
         * per row; it starts with no data until setDatas is called.
         */
        public ParentAdapter() {
            super(R.layout.item_medication_reminder, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final Object object, final int position) {
            View vTop = holder.getView(R.id.vTop);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvMedicineName = (TextView) holder.getView(R.id.tvMedicineName);
            TextView tvTimeTotal = (TextView) holder.getView(R.id.tvTimeTotal);

            TextView tvDaySecond = (TextView) holder.getView(R.id.tvDaySecond);
            TextView tvSecondAmount = (TextView) holder.getView(R.id.tvSecondAmount);
            TextView tvUnit = (TextView) holder.getView(R.id.tvUnit);

            View vLeft = holder.getView(R.id.vLeft);

            RelativeLayout rlTv = (RelativeLayout) holder.getView(R.id.rlTv);
            final RelativeLayout contentView = (RelativeLayout) holder.getView(R.id.content_view);
            ImageView ivRemind = (ImageView) holder.getView(R.id.ivRemind);
            LinearLayout llName = (LinearLayout) holder.getView(R.id.llName);
            CheckBox cbSwitch = (CheckBox) holder.getView(R.id.cbSwitch);


            final SwipeMenuLayout swipemenulayout = (SwipeMenuLayout) holder.getView(R.id.swipemenulayout);
            LinearLayout rightView = (LinearLayout) holder.getView(R.id.right_view);

            // Header rows show llName and hide the whole swipe layout, and drug rows do the
            // reverse. Every bind must set both because rows are recycled.
            if (object instanceof Map) {
                Map<String, String> nameMap = (Map) object;
                llName.setVisibility(View.VISIBLE);
                swipemenulayout.setVisibility(View.GONE);
                tvName.setText(nameMap.get("personName"));
            } else if (object instanceof DrugNameVo) {
                DrugNameVo drugNameVo = (DrugNameVo) object;
                llName.setVisibility(View.GONE);
                swipemenulayout.setVisibility(View.VISIBLE);
                tvMedicineName.setText(drugNameVo.drugName);
                tvDaySecond.setText(drugNameVo.everyDayFrequency);
                tvSecondAmount.setText(drugNameVo.quantityEveryTime);
                // The unit code is turned into display text through ModelCache.
                tvUnit.setText(ModelCache.getInstance().getEatMedicineUnit(drugNameVo.quantityUnitEveryTime));

                // INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned.
                if ("1".equals(drugNameVo.remindFlag)) {
                    ivRemind.setVisibility(View.VISIBLE);
                } else {
                    ivRemind.setVisibility(View.INVISIBLE);
                }

                // The checked state and the tag are reset on every bind; the click handler reads
                // the tag, not isChecked.
                if ("1".equals(drugNameVo.canSeeFlag)) {
                    cbSwitch.setChecked(true);
                    cbSwitch.setTag("1");
                } else {
                    cbSwitch.setChecked(false);
                    cbSwitch.setTag("0");
                }

                // Joins every reminder time, each followed by a space. For example, "08:00" and
                // "20:00" give "08:00 20:00 ". The list must be non-null here.
                StringBuilder svbTime = new StringBuilder();
                for (DrugRemindTimes drugRemindTimes: drugNameVo.drugremindTimesList){
                    svbTime.append(drugRemindTimes.remindTime).append(" ");
                }

                tvTimeTotal.setText(svbTime.toString());

                EffectUtil.addClickEffect(contentView);
                // The menu is closed before the click is forwarded. containerPosition is always 0
                // from this adapter.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipemenulayout.smoothCloseMenu();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, object, position, 0);
                        }
                    }
                });

                // The checkbox forwards its click without closing the swipe menu.
                cbSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, object, position, 0);
                        }
                    }
                });

                EffectUtil.addClickEffect(rightView);
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipemenulayout.smoothCloseMenu();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, object, position, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reloads the list on the main thread whenever an UpdateTodyRemindEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdate(UpdateTodyRemindEvent updateTodyRemindEvent) {
        historyRecordTask();
    }

}
