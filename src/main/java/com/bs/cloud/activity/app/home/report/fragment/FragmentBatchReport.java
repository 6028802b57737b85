/*
 * Lets the user request a batch report query by picking a hospital (or keeping all hospitals),
 * picking a date range from a grid of presets or a custom start/end pair, and submitting. The grid
 * adapter holds the selected preset. onClick turns that preset into sTime and eTime strings in
 * yyyy-MM-dd form, and taskSubmit posts them with the chosen orgId. The hospital choice comes back
 * from ReportOrgActivity through onActivityResult. A three-step overlay guide highlights the
 * hospital row, the preset grid and the submit button in turn, then records in preferences that it
 * has been shown.
 */
package com.bs.cloud.activity.app.home.report.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.report.ReportOrgActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.customview.guide.Guide;
import com.bs.cloud.customview.guide.GuideBuilder;
import com.bs.cloud.customview.guide.report.SelectHospitalComponent;
import com.bs.cloud.customview.guide.report.SelectTimeComponent;
import com.bs.cloud.customview.guide.report.SubmitComponent;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 批量查询
 */
public class FragmentBatchReport extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the hospital picker; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int REQUEST_ORG = 1;
    View mainView;
    OrgBaseVo hospitalVo;
    View rl_hospital;
    TextView tv_hospital;

    RecyclerView recyclerview;
    MyAdapter adapter;
    /**
     * Order matters: onClick matches the selection against filters[0] to filters[3] by index, and
     * any other entry is handled as the custom range, so reordering changes which date range each
     * label produces.
     */
    final String[] filters = {"今天", "本周", "本月", "今年", "自定义"};
    LinearLayout ll_time_customized;
    TextView tv_time_start;
    TextView tv_time_end;
    TextView tvSubmit;

    /**
     * Choosing the custom entry seeds an empty start with today and an empty end with the start,
     * then shows the start/end row; any preset hides it. The whole grid is redrawn so the old
     * highlight clears and the new one appears.
     */
    MultiItemTypeAdapter.OnItemClickListener filterAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> list, int position) {
            String item = list.get(position);
            if ("自定义".equals(item)) {
                if (StringUtil.isEmpty(sTime))
                    sTime = dateFormat.format(new Date());
                tv_time_start.setText(sTime);
                if (StringUtil.isEmpty(eTime))
                    eTime = sTime;
                tv_time_end.setText(eTime);
                ll_time_customized.setVisibility(View.VISIBLE);
            } else {
                ll_time_customized.setVisibility(View.GONE);
            }
            adapter.setCurSelected(item);
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String item, int viewType, int index) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_report_batch, container, false);
        findView();
        return mainView;
    }

    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        // The grid starts with the first preset selected, which MyAdapter matches by text.
        adapter = new MyAdapter("今天", Arrays.asList(filters));
        adapter.setOnItemClickListener(filterAdapterListener);

        // Lays the presets out three per row, so the five entries fill one full row and two cells
        // of the next.
        RecyclerViewUtil.initGrid(getActivity(), recyclerview, 3, R.color.transparent, R.dimen.dp10);
        recyclerview.setAdapter(adapter);

        rl_hospital = mainView.findViewById(R.id.rl_hospital);
        tv_hospital = mainView.findViewById(R.id.tv_hospital);
        ll_time_customized = mainView.findViewById(R.id.ll_time_customized);
        tv_time_start = mainView.findViewById(R.id.tv_time_start);
        tv_time_end = mainView.findViewById(R.id.tv_time_end);
        tvSubmit = mainView.findViewById(R.id.submit);

        tv_time_start.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        rl_hospital.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_start:
                showDatePicker(1, sTime);
                break;
            case R.id.tv_time_end:
                showDatePicker(2, eTime);
                break;
            case R.id.rl_hospital:
                Intent intent2 = new Intent(baseContext, ReportOrgActivity.class);
                intent2.putExtra("HIS_HINT", "最近访问医院");
                intent2.putExtra("HINT", "已开通报告查询的医院");
                startActivityForResult(intent2, REQUEST_ORG);
                break;
            case R.id.submit:
                // sTime and eTime are shared with the custom row, so a preset submit overwrites
                // them and reopening the custom row afterwards shows the last submitted range.
                // Only the custom branch runs checkTime.
                if (adapter.getCurSelected().equals(filters[0])) {
                    // Today: start and end are the same day.
                    sTime = dateFormat.format(new Date());
                    eTime = sTime;
                } else if (adapter.getCurSelected().equals(filters[1])) {
                    Calendar date = Calendar.getInstance();
                    // A Monday-first week makes DAY_OF_WEEK land on this week's Monday whatever the
                    // locale. The field is set within the current week.
                    date.setFirstDayOfWeek(Calendar.MONDAY);
                    date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    sTime = dateFormat.format(date.getTime());
                    // With a Sunday-first week, the Sunday set here is the one just before that
                    // Monday, and adding one week moves to the Sunday closing the Monday-first
                    // week: Monday 10th gives Sunday 9th, then Sunday 16th.
                    date.setFirstDayOfWeek(Calendar.SUNDAY);
                    date.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    date.add(Calendar.WEEK_OF_YEAR, 1);
                    eTime = dateFormat.format(date.getTime());
                } else if (adapter.getCurSelected().equals(filters[2])) {
                    Calendar date = Calendar.getInstance();
                    // The first of the current month is the start, and getActualMaximum gives the
                    // end, for example day 29 in a leap-year February.
                    date.set(Calendar.DAY_OF_MONTH, 1);
                    sTime = dateFormat.format(date.getTime());
                    date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
                    eTime = dateFormat.format(date.getTime());
                } else if (adapter.getCurSelected().equals(filters[3])) {
                    Calendar date = Calendar.getInstance();
                    date.set(Calendar.DAY_OF_YEAR, 1);
                    sTime = dateFormat.format(date.getTime());
                    // roll wraps within the year without changing YEAR, so stepping back one day
                    // from day 1 lands on the year's last day (365 or 366).
                    date.roll(Calendar.DAY_OF_YEAR, -1);
                    eTime = dateFormat.format(date.getTime());
                } else {
                    // Empty custom values fall back to today, giving a one-day range, before the
                    // pair is validated.
                    if (StringUtil.isEmpty(sTime))
                        sTime = dateFormat.format(new Date());
                    if (StringUtil.isEmpty(eTime))
                        eTime = sTime;

                    if (!checkTime(sTime, eTime)) {
                        return;
                    }
                }

                taskSubmit();
                break;
        }
    }

    /**
     * Initial year, zero-based month and day handed to the date picker; they are refreshed on each
     * showDatePicker call.
     */
    public int m_year;
    public int m_month;
    public int m_day;
    /**
     * The same pattern parses picker input and formats every range, and onDateSet builds strings
     * in this shape by hand.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * An empty string means no date has been chosen yet; both the grid listener and the custom
     * submit branch test for it.
     */
    String sTime = "";
    String eTime = "";

    private void showDatePicker(final int type, String date) {
        // d stays 0 when the date is empty or fails to parse, and the picker then opens on today.
        long d = 0;
        if (!TextUtils.isEmpty(date)) {
            try {
                Date date1 = dateFormat.parse(date);
                d = date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final Calendar cal = Calendar.getInstance();
        if (d != 0) {
            cal.setTimeInMillis(d);
        }
        m_year = cal.get(Calendar.YEAR);
        m_month = cal.get(Calendar.MONTH);
        m_day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT
                , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based, so month 2 with day 5 becomes "-03-05"; only values below
                // ten get a leading zero.
                String date = year + "-" + (month <= 8 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                // The date is stored and shown only if DateUtil.check accepts it; otherwise a
                // toast is shown and the previous value stays. type 1 writes the start, any other
                // type the end.
                if (DateUtil.check(date)) {
                    if (type == 1) {
                        sTime = date;
                        tv_time_start.setText(sTime);
                    } else {
                        eTime = date;
                        tv_time_end.setText(eTime);
                    }
                } else {
                    showToast("选择的时间不能是超过今天");
                }
            }

        }, m_year, m_month, m_day);
        // Future days cannot be picked in the dialog itself.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    private boolean checkTime(String sTime, String eTime) {
        // A true result from either DateUtil check rejects the range with a toast, and the submit
        // handler then returns without posting.
        if (DateUtil.check(sTime, eTime)) {
            showToast("结束时间不能早于起始时间");
            return false;
        }
        if (DateUtil.checkOutOfRange(sTime, eTime)) {
            showToast("结束时间只能在起始时间之后一年内");
            return false;
        }
        return true;
    }

    public void showConfirm() {
        ((BaseActivity) getActivity()).showDialog("", "查询申请已提交，请耐心等待！\n\n系统会通过消息通知您查看查询结果。",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation the hospital resets, so the next submit sends an
                        // empty orgId and covers all hospitals.
                        hospitalVo = null;
                        tv_hospital.setText("所有医院");
                    }
                }, false);
    }

    public void showGuide() {
        // Waits for the first global layout so the highlighted views have positions before the
        // guide measures them.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // 这里兼容一下, 判断版本如果大于JELLY_BEAN就采用当前的api,否则就用之前的api
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener makes the chain start only once, although global
                    // layout fires repeatedly.
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                showSelectHospitalComponent();
            }
        });

    }

    public Guide guide1;

    public void showSelectHospitalComponent() {
        // Each step highlights one view and starts the next step when dismissed; a null view skips
        // straight to the next step so the chain still finishes.
        if (rl_hospital != null) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(rl_hospital)
                    .setAlpha(150)
                    .setHighTargetGraphStyle(0)
                    .setHighTargetPadding(5)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    showSelectTimeComponent();
                }
            });
            builder.addComponent(new SelectHospitalComponent());
            guide1 = builder.createGuide();
            guide1.setShouldCheckLocInWindow(true);
            guide1.show(getActivity());
        } else {
            showSelectTimeComponent();
        }
    }

    public Guide guide2;

    public void showSelectTimeComponent() {
        if (recyclerview != null) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(recyclerview)
                    .setAlpha(150)
                    .setHighTargetGraphStyle(0)
                    .setHighTargetPadding(5)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    showSubmitComponent();
                }
            });
            builder.addComponent(new SelectTimeComponent());
            guide2 = builder.createGuide();
            guide2.setShouldCheckLocInWindow(true);
            guide2.show(getActivity());
        } else {
            showSubmitComponent();
        }
    }

    public Guide guide3;

    public void showSubmitComponent() {
        if (tvSubmit != null) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(tvSubmit)
                    .setAlpha(150)
                    .setHighTargetGraphStyle(0)
                    .setHighTargetPadding(5)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    // The final step marks the guide as seen under "guide_report", whether or not
                    // the submit view existed.
                    TPreferences.getInstance().setStringData("guide_report", "1");
                }
            });
            builder.addComponent(new SubmitComponent());
            guide3 = builder.createGuide();
            guide3.setShouldCheckLocInWindow(true);
            guide3.show(getActivity());
        } else {
            TPreferences.getInstance().setStringData("guide_report", "1");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent leaves the current hospital unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_ORG:
                    // The chosen hospital arrives as a serialized OrgBaseVo under "orgVo";
                    // taskSubmit later reads its orgId and the row shows its full name.
                    hospitalVo = (OrgBaseVo) data.getSerializableExtra("orgVo");
                    tv_hospital.setText(hospitalVo.orgFullName);
                    break;
            }
        }
    }

    /**
     * Grid adapter that keeps the selected label as text, so selection survives redraws without
     * tracking positions.
     */
    static class MyAdapter extends CommonAdapter<String> {
        String curSelected;

        public MyAdapter(String curSelected, List<String> datas) {
            super(R.layout.item_text_grid, datas);
            this.curSelected = curSelected;
        }

        public void setCurSelected(String curSelected) {
            this.curSelected = curSelected;
        }

        public String getCurSelected() {
            return curSelected;
        }

        @Override
        protected void convert(ViewHolder holder, String s, int i) {
            TextView itemText = holder.getView(R.id.tvName);
            itemText.setTextColor(ActivityCompat.getColor(holder.getContext(), R.color.white));
            itemText.setText(s);
            // The selected cell gets the orange background and every other cell the gray one; both
            // are set each time because holders are reused.
            if (TextUtils.equals(curSelected, s)) {
                holder.getConvertView().setBackgroundResource(R.drawable.orange_small_round_rect_n);
            } else {
                holder.getConvertView().setBackgroundResource(R.drawable.gray_small_round_rect_n);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void taskSubmit() {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        // These headers name the remote service and method, and the access token comes from the
        // application.
        headers.put("X-Service-Id", "cas.reportService");
        headers.put("X-Service-Method", "findRemotePersonalSummarysByConditions");
        headers.put("X-Access-Token", application.getAccessToken());

        // Positional parameters: patient mpiId, orgId (empty for all hospitals), start date, end
        // date, then the fixed values 1 and 500.
        List params = new ArrayList();
        params.add(application.getUserInfo().mpiId);
        if (hospitalVo != null)
            params.add(hospitalVo.orgId);
        else
            params.add("");
        params.add(sTime);
        params.add(eTime);
        params.add(1);
        params.add(500);

        // The loading dialog opens in onPrepare and closes on both success and failure. Only a
        // successful result shows the confirmation; a failed result shows its toast, and a thrown
        // error closes the dialog with no message.
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                if (result.isSuccess()) {
                    showConfirm();
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
