/*
 * Shows one kind of personal health record, chosen by the "type" argument, as a list of years that
 * fold open and closed. Loading is lazy: startHint calls taskGetData, which posts a list query
 * carrying the user's certificate type and number, saves the returned mpiid and expands the first
 * year. Tapping a year header makes it the only expanded year and fetches that year's records
 * through taskGetDataByYear if it has none yet. Tapping "show more" or a single record opens a
 * list or detail screen, passing mpiid and type. MyAdapter draws each year row and fills a
 * sub-view for each record, choosing which fields to show by type.
 */
package com.bs.cloud.activity.app.home.healthrecord.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.HealthRecordListsActivity;
import com.bs.cloud.activity.app.home.healthrecord.HosOutDetailsActivity;
import com.bs.cloud.activity.app.home.healthrecord.PhysicalDetailsActivity;
import com.bs.cloud.activity.app.home.healthrecord.VisitDetailsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.model.healthrecord.RecordBaseVo;
import com.bs.cloud.model.healthrecord.RecordSubItemVo;
import com.bs.cloud.model.healthrecord.RecordYearItemVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on base-class state (mainView, isLoaded, isReceiver, baseContext, application) and on the
 * loading, empty and error views that the base class switches between.
 */
public class HealthRecordFragment extends BaseFrameFragment {
    /**
     * Created in findView, so it is null until the activity is created; isEmpty counts that case
     * as empty.
     */
    private MyAdapter adapter;
    /**
     * Patient id from the first successful list response; it is the first argument of the per-year
     * queries and goes to every opened screen. It is null until a list load returns data.
     */
    String mpiid;
    /**
     * Stays 0 when the fragment has no arguments; a value outside 0..2 matches no switch case, so
     * requests go out with no service headers.
     */
    int type; //0：门诊记录  1：住院记录  2：体检记录
    public RecyclerView recyclerview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shared layout; findView hides its action bar and takes the recycler view from it.
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // type must be read before findView, because the adapter copies it in its constructor and
        // does not see later changes.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        findView();
        setListener();
        startHint();
    }

    /**
     * Fills the adapter with ten sample years, 2011 to 2020. Where i % 3 == 0 (2011, 2014, 2017,
     * 2020), hasmore is false and the inner loop breaks after i1 == 2, giving 3 records; the other
     * years get 5.
     */
    private void setTest() {
        List<RecordYearItemVo> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            RecordYearItemVo item = new RecordYearItemVo();
            item.year = String.valueOf(2011 + i);
            item.hasmore = i % 3 != 0;
            item.recordList = new ArrayList<>();
            for (int i1 = 0; i1 < 5; i1++) {
                RecordSubItemVo subItem = new RecordSubItemVo();
                subItem.deptName = i + "deptName" + i1;
                subItem.orgName = i + "orgName" + i1;
                subItem.title = i + "title" + i1;
                item.recordList.add(subItem);
                if (!item.hasmore && i1 == 2) {
                    break;
                }
            }
            list.add(item);
        }

        adapter.setDatas(list);
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads the whole year list, which resets expansion to the first year.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // An adapter that does not exist yet counts as empty, so startHint still tries a load.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // Loads when nothing has been loaded yet or the list is still empty. If isReceiver is
        // false it returns without setting isLoaded, so a later call tries again.
        if (!isLoaded || isEmpty()) {//懒加载机制
            if (!isReceiver) {
                return;
            }
            taskGetData();
            // Set once the request starts, not when it succeeds; a failed load leaves the adapter
            // empty, so isEmpty lets the next startHint retry.
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);

        // The adapter keeps its own copy of type for choosing sub-item fields.
        adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    private void setListener() {
    }

    /**
     * 根据条件获取数据
     */
    private void taskGetData() {
        // params carry the headers that name the remote service, method and access token; args are
        // the method's positional arguments.
        ArrayMap<String, String> params = new ArrayMap<>();
        List<String> args = new ArrayList<>();
        UserInfoVo userInfo = application.getUserInfo();
        // With no user or no certificate, args is sent empty.
        if (userInfo != null && userInfo.certificate != null) {
            args.add(userInfo.certificate.certificateType);
            args.add(userInfo.certificate.certificateNo);
        }
        switch (type) {
            case 0:
                params.put("X-Service-Id", "cas.healthRecordsService");
                params.put("X-Service-Method", "queryClinicRecordsList");
                params.put("X-Access-Token", application.getAccessToken());
                break;
            case 1:
                params.put("X-Service-Id", "cas.healthRecordsService");
                params.put("X-Service-Method", "queryInHosList");
                params.put("X-Access-Token", application.getAccessToken());
                break;
            case 2:
                params.put("X-Service-Id", "cas.healthRecordsService");
                params.put("X-Service-Method", "queryPhyRecordsList");
                params.put("X-Access-Token", application.getAccessToken());
                break;
        }
        // The full-screen loading view is shown before sending; both outcomes call refreshComplete
        // to end any pull-to-refresh.
        NetClient.post(baseActivity, "*.jsonRequest", params, args, RecordBaseVo.class, new NetClient.Listener<RecordBaseVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<RecordBaseVo> model) {
                refreshComplete();
                if (model.isSuccess()) {
                    // The signed flag comes from the home tab fragment, so a successful response
                    // still shows the empty view for users who are not signed.
                    if (isSigned()) {
                        if (!model.isEmpty()) {
                            mpiid = model.data.mpiid;
                            if (model.data.yearData != null && !model.data.yearData.isEmpty()) {
                                // Switches from the loading view back to the list before data is
                                // set.
                                restoreView();
                                RecordYearItemVo recordYearItemVo = model.data.yearData.get(0);
                                // Only the first year is expanded here; other years keep the
                                // isChecked value they arrived with.
                                recordYearItemVo.isChecked = true;
                                adapter.setDatas(model.data.yearData);

                            } else {
                                showEmptyView();
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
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
     * 根据年份查询具体数据
     */
    private void taskGetDataByYear(final RecordYearItemVo yearItemVo) {
        // Loads the records of one year in place, into the given item.
        ArrayMap<String, String> params = new ArrayMap<>();
        List<String> args = new ArrayList<>();
        // The mpiid saved by taskGetData; it is null if the list was never loaded with data.
        args.add(mpiid);
        args.add(yearItemVo.year);
        switch (type) {
            case 0:
                params.put("X-Service-Id", "cas.healthRecordsService");
                params.put("X-Service-Method", "queryClinicRecordsByYear");
                params.put("X-Access-Token", application.getAccessToken());
                break;
            case 1:
                params.put("X-Service-Id", "cas.healthRecordsService");
                params.put("X-Service-Method", "queryInHosRecordsByYear");
                params.put("X-Access-Token", application.getAccessToken());
                break;
            case 2:
                params.put("X-Service-Id", "cas.healthRecordsService");
                params.put("X-Service-Method", "queryPhyRecordsByYear");
                params.put("X-Access-Token", application.getAccessToken());
                break;
        }
        // Uses the host activity's loading dialog instead of the full-screen view, which requires
        // the host to be a BaseActivity.
        NetClient.post(baseActivity, "*.jsonRequest", params, args, RecordBaseVo.class, new NetClient.Listener<RecordBaseVo>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RecordBaseVo> model) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        if (model.data.yearData != null && !model.data.yearData.isEmpty()) {
                            RecordYearItemVo responseYearVo = model.data.yearData.get(0);
                            // Copies the result into the existing item, so the adapter's list
                            // keeps the same objects and a redraw is enough.
                            yearItemVo.hasmore = responseYearVo.hasmore;
                            yearItemVo.recordList = responseYearVo.recordList;
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty result for one year replaces the whole list with the empty
                            // view.
                            showEmptyView();
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(model.getToast());
                    // A failed business result shows the server's message, then reuses onFaile
                    // with a null throwable to close the dialog and show the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                showErrorView();
            }
        });
    }

    /**
     * Draws one row per year; records are inflated by hand into a container instead of a nested
     * list.
     */
    static class MyAdapter extends CommonAdapter<RecordYearItemVo> {
        int type;

        public MyAdapter(int type) {
            // Starts with no data; setDatas supplies the years later.
            super(R.layout.item_health_record, null);
            this.type = type;
        }

        @Override
        protected void convert(final ViewHolder holder, final RecordYearItemVo item, final int position) {
            View view_dividerLeft = holder.getView(R.id.tv_dividerLeft);
            View view_dividerBottom = holder.getView(R.id.tv_dividerBottom);
            TextView tv_showMore = holder.getView(R.id.tv_showMore);
            TextView tv_year = holder.getView(R.id.tv_year);
            ImageView iv_point = holder.getView(R.id.iv_point);
            ImageView iv_arrow = holder.getView(R.id.iv_arrow);
            LinearLayout ll_subList_container = holder.getView(R.id.ll_subList_container);
            LinearLayout ll_subList = holder.getView(R.id.ll_subList);
            RelativeLayout rl_top = holder.getView(R.id.rl_top);


            tv_year.setText(item.year);
            // hasmore controls both the "show more" link and the bottom divider.
            tv_showMore.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);
            view_dividerBottom.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);
            // isChecked decides whether the year's records and the left timeline divider are
            // shown, and which point, arrow and year background are used.
            ll_subList.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);
            view_dividerLeft.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);
            if (item.isChecked) {
                iv_point.setImageResource(R.drawable.record_point_green);
                iv_arrow.setImageResource(R.drawable.arrow_gray_up);
                tv_year.setBackgroundResource(R.drawable.green_year);
            } else {
                iv_point.setImageResource(R.drawable.record_point_gray);
                iv_arrow.setImageResource(R.drawable.arrow_gray_down);
                tv_year.setBackgroundResource(R.drawable.gray_year);
            }

            // The record views are rebuilt on every bind, even for collapsed years.
            initSubList(holder, ll_subList_container, item, position);

            // The header and the "show more" link both report subPosition -1; the listener tells
            // them apart by view id.
            tv_showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                }
            });
            rl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                }
            });

        }

        private void initSubList(final ViewHolder holder, LinearLayout ll_subList_container, final RecordYearItemVo item, final int position) {
            // Holders are reused, so the container must be cleared first or records from a
            // previously bound year would stay.
            ll_subList_container.removeAllViews();
            List<RecordSubItemVo> recordList = item.recordList;
            if (recordList == null || recordList.isEmpty()) {
                return;
            }
            for (int i = 0; i < recordList.size(); i++) {
                final RecordSubItemVo subItem = recordList.get(i);
                final View subItemView = getSubItem(holder.getContext(), subItem);
                if (subItemView == null) {
                    continue;
                }
                // Copied into a final local so each click reports its own index into
                // item.recordList.
                final int finalI = i;
                subItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(subItemView, holder, item, position, finalI);
                        }
                    }
                });
                ll_subList_container.addView(subItemView);
            }
        }

        /**
         * Inflated with a null parent, so the layout_* attributes on the XML root are ignored.
         */
        private View getSubItem(Context context, RecordSubItemVo item) {
            //记录右侧item布局view
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_examination_record_sub_list, null);
            TextView tv_in_date = rootView.findViewById(R.id.tv_in_date);
            TextView tv_out_date = rootView.findViewById(R.id.tv_out_date);
            TextView tv_disease = rootView.findViewById(R.id.tv_disease);
            TextView tv_date = rootView.findViewById(R.id.tv_date);
            TextView tv_orgName = rootView.findViewById(R.id.tv_orgName);
            TextView tv_deptName = rootView.findViewById(R.id.tv_deptName);
            // Fills and shows only the fields for the record kind: type 0 shows org, disease,
            // department and one date; type 1 shows disease, org and admission and discharge
            // dates; type 2 shows org and two labelled dates.
            switch (type) {
                case 0://门诊记录
                    tv_orgName.setText(item.orgName);//机构
                    tv_disease.setText(item.title);//疾病
                    tv_deptName.setText(item.deptName);//科室
                    String opt_date = item.optDate;//日期
                    tv_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(opt_date)) {
                        // Reformats the date string from the pattern yyyy-MM-dd to MM/dd for
                        // display.
                        tv_date.setText(DateUtil.formatDateStr(opt_date, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        // A missing date shows a placeholder text instead of an empty field.
                        tv_date.setText("无");
                    }
                    tv_deptName.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
                case 1://住院记录
                    tv_disease.setText(item.title);//疾病
                    tv_orgName.setText(item.orgName);//机构
                    String in_date = item.inDate;//入院日期
                    tv_in_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(in_date)) {
                        tv_in_date.setText(DateUtil.formatDateStr(in_date, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_in_date.setText("无");
                    }
                    String out_date = item.outDate;//出院日期
                    tv_out_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(out_date)) {
                        tv_out_date.setText(DateUtil.formatDateStr(out_date, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_out_date.setText("无");
                    }
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                    break;
                case 2://体检记录
                    // For physical exams the views are reused: the disease view holds the
                    // organisation and the org view holds the labelled checkup date.
                    tv_disease.setText(item.orgName);//机构
                    String checkup_date = item.checkupDate;//体检日期
                    if (!StringUtil.isEmpty(checkup_date)) {
                        tv_orgName.setText("体检日期: " + DateUtil.formatDateStr(checkup_date, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_orgName.setText("体检日期: " + "无");
                    }
                    String alwaysCheckDate = item.alwaysCheckDate;//总检日期
                    tv_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(alwaysCheckDate)) {
                        tv_date.setText("总检日期: " + DateUtil.formatDateStr(alwaysCheckDate, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_date.setText("总检日期: " + "无");
                    }
                    tv_deptName.setVisibility(View.GONE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);

                    break;
            }
            return rootView;
        }
    }

    /**
     * Set on the adapter in findView; it is the single handler for header, "show more" and record
     * clicks.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordYearItemVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, RecordYearItemVo t, int position, int subPosition) {
            switch (view.getId()) {
                case R.id.tv_showMore:
                    // Opens the full list for this year; the year is also used as the screen
                    // title.
                    Intent intent = new Intent(baseContext, HealthRecordListsActivity.class);
                    intent.putExtra("title", t.year);
                    intent.putExtra("mpiid", mpiid);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    break;
                case R.id.rl_top:
                    // Flips this year. If it is now open, every year is closed and this one
                    // reopened, so opening one year collapses the others; closing only affects
                    // this year.
                    t.isChecked = !t.isChecked;
                    if (t.isChecked) {
                        for (RecordYearItemVo bean : adapter.getDatas()) {
                            bean.isChecked = false;
                        }
                        t.isChecked = true;
                    }
                    adapter.notifyDataSetChanged();
                    // Records are fetched only when a year is opened and has none, so opening a
                    // loaded year again sends no request.
                    if ((t.recordList == null || t.recordList.isEmpty()) && t.isChecked) {
                        taskGetDataByYear(t);
                    }
                    break;

            }
            // Only record clicks carry an index of 0 or more; header and "show more" clicks pass
            // -1 and skip this.
            if (subPosition > -1) {
                RecordSubItemVo subItemVo = t.recordList.get(subPosition);
                switch (type) {
                    case 0:
                        Intent intent_clinic = new Intent(baseContext, VisitDetailsActivity.class);
                        intent_clinic.putExtra("data", subItemVo);
                        intent_clinic.putExtra("mpiid", mpiid);
                        startActivity(intent_clinic);
                        break;
                    case 1:
                        // In-hospital details open only when the build flag allows it; otherwise
                        // the click does nothing.
                        if (BuildConfigUtil.isHealthRecordInHospitalDetail) {
                            Intent intent_inhos = new Intent(baseContext, HosOutDetailsActivity.class);
                            intent_inhos.putExtra("data", subItemVo);
                            intent_inhos.putExtra("mpiid", mpiid);
                            startActivity(intent_inhos);
                        }
                        break;
                    case 2:
                        Intent intent_phy = new Intent(baseContext, PhysicalDetailsActivity.class);
                        intent_phy.putExtra("data", subItemVo);
                        intent_phy.putExtra("mpiid", mpiid);
                        // Started through baseContext instead of the fragment's startActivity,
                        // unlike the other two cases.
                        baseContext.startActivity(intent_phy);
                        break;
                }
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {
            return false;
        }
    };

    /**
     * 从首页Fragment读取isSign状态
     */
    private boolean isSigned() {
        // Takes the first MainTabActivity found and reads isSign from its first fragment. This
        // requires such an activity to exist and its first fragment to be a HomeFragment3;
        // otherwise get(0) or the casts throw.
        return ((HomeFragment3) ((MainTabActivity) ActivityManager.getInstance().findActivities(MainTabActivity.class)
                .get(0)).mFragmentList.get(0)).isSign;
    }
}
