/*
 * Shows a doctor's profile and weekly schedule, loads the bookable numbers for a chosen morning or
 * afternoon session, and hands a chosen number to the confirm screen. onCreate reads the intent
 * extras and calls taskGetData, which stores the result in docMainVo and calls setView. setView
 * fills the profile, the consultation site and, through setPlan, both the session grid and the
 * plan list. A click in the plan list stores the row in mCurrentPlan, mCurrentWhat and
 * mCurrentPosition and calls taskGetAppointNum, whose reply fills that row and redraws it. The
 * site dialog, the date picker and the collect action all act on the shared docMainVo and
 * curOrgRegDept.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.ralvomex.xlibs.utils.StringUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RPlan;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointDocDetailVo;
import com.bs.cloud.model.appoint.AppointDocMainVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.event.CollectDocEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生主页
 */
public class AppointDocDetailActivity extends BaseActivity {
    /**
     * Request code for the login screen that opens when a user who is not logged in taps the
     * collect action. onActivityResult matches it and reloads the doctor after a successful login.
     */
    private static final int REQUEST_COLLECT = 0x01;
    /**
     * Doctor summary from the "item" extra. Its org, department and doctor ids drive the first
     * load and the reload after login, and it is the payload of every CollectDocEvent posted here.
     */
    AppointDocVo docVo;

    LinearLayout layDept, layPlanAll, layDeptAll, layShowDept, layMorePlan;
    TextView tvAddress;
    TextView tvDept;
    SimpleDraweeView dvHeader;
    TextView tvName, tvLevel, tvMorePlan;
    TextView tvIntro;
    CustomRatingBar ratingBar;
    LinearLineWrapLayout layGood;

    LinearLayout layWeek, layAM, layPM,layNT;

    /**
     * Comes from the "userInfo" extra and is only forwarded to the confirm screen as the
     * "userInfo" value.
     */
    UserInfoVo userInfoVo;
    AppointNumAdapter appointNumAdapter;
    /**
     * Set as a whole only by a full load (isDocDetail true). A site switch replaces just its
     * regPlans. setView, the date picker, the site dialog and the intro button all read it.
     */
    AppointDocMainVo docMainVo;
    /**
     * Consultation site whose org, department and doctor ids are sent when numbers are loaded, and
     * which is passed to the confirm screen. A full load resets it to mainOrgRegDoc, and picking
     * an entry in the site dialog replaces it.
     */
    RegDeptBaseVo curOrgRegDept;
    private TextView tvPre;//当前选中/上次选中的时间段
    /**
     * mCurrentPlan, mCurrentWhat and mCurrentPosition are written together by the plan-list
     * callback in setPlan. taskGetAppointNum's success handler reads them to decide which row and
     * which half of that row receive the loaded numbers.
     */
    public RPlan mCurrentPlan;
    public int mCurrentWhat;
    public int mCurrentPosition;
    /**
     * Values of Message.what that the plan list sends to the setPlan callback: 0 for a tap on the
     * morning state button, 1 for a tap on the afternoon state button.
     */
    public static final int WHAT_AM = 0, WHAT_PM = 1;
    /**
     * The number dialog and the site dialog share this reference, so the cancel buttons and item
     * listeners dismiss whichever of the two was opened last.
     */
    private Dialog builder;
    /**
     * Gates layPlanAll: findView and setWorkAddress make it visible only while this is true.
     */
    private boolean planshow = true;
    private DatePicker picker;
    private AlertDialog pickerDialog;
    /**
     * The order of steps matters here. The login check ends the screen before any view work. The
     * layout is set and bound before findView and setListener touch views. The network load starts
     * last, and only when an "item" extra is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_doc_detail);
        if (!application.getLoginState()) {
            // 未登录，跳登录界面
            startActivity(new Intent(baseContext, LoginActivity.class));
            finish();
            // Returning here stops the rest of onCreate from running on a screen that is already
            // finishing.
            return;
        }
        ButterKnife.bind(this);
        docVo = (AppointDocVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");

        if (getString(R.string.common_appid_tengzhou).equals("hcn.chaoyang")) {
            planshow = false;
        }else {
            planshow = true;
        }
        planshow = false;

        findView();
        setListener();

        if (docVo != null) {
            // Passing true asks for the full doctor detail, so the reply replaces docMainVo,
            // resets curOrgRegDept and installs the collect action.
            taskGetData(docVo.orgId, docVo.regDeptId, docVo.doctorId, true);
        }


    }

    //产生测试数据
    private void setTestData() {
        // Builds a local model with six sample plans and renders it through setView in the same
        // way a network reply would be rendered. This model is assigned to the field before
        // setView runs.
        AppointDocMainVo docMainVo = new AppointDocMainVo();
        docMainVo.doctorModel = new AppointDocDetailVo();
        docMainVo.regPlans = new ArrayList<RegplansVo>();
        // Trace for i = 4: availableCount is 4, totalCount is 4, workDate is five days from now,
        // and 4 % 3 = 1 selects planTime "2".
        for (int i = 0; i < 6; i++) {
            RegplansVo regplansVo = new RegplansVo();
            regplansVo.availableCount = i + 0;
            regplansVo.totalCount = 4;
            // The day offset is computed in int arithmetic before it is widened to long.
            // 86,400,000 × 24 still fits under 2^31, but 25 days would overflow. With i at most 5
            // the largest product is 518,400,000.
            regplansVo.workDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24 * (i + 1);
            switch (i % 3) {
                case 0:
                    regplansVo.planTime = "1";
                    break;
                case 1:
                    regplansVo.planTime = "2";
                    break;
                case 2:
                    regplansVo.planTime = "3";
                    break;
                // i % 3 only yields 0, 1 or 2, so this branch is not reached by the loop above.
                default:
                    regplansVo.planTime = null;
                    break;
            }
            docMainVo.regPlans.add(regplansVo);
        }
        this.docMainVo = docMainVo;

        docMainVo.mainOrgRegDoc = new RegDeptBaseVo();
        // Points the current site at the empty sample site, so setWorkAddress has a non-null site
        // to show.
        curOrgRegDept = this.docMainVo.mainOrgRegDoc;
        setView(docMainVo);
    }

    /**
     * Opens a single-date calendar in which days that have bookable numbers are circled. Picking a
     * circled day re-renders the schedule from that day; picking any other day only shows a toast.
     */
    void showDatePicker(){
        // Clears the shared calendar manager before setting the marked dates, so the set built by
        // getTmpDates for this opening is the one that gets decorated.
        DPCManager.clear();
        // 日历控件装饰器设值
        final ArrayList<String> tmpDates = getTmpDates();
        DPCManager.getInstance().setDecorBG(tmpDates);

        // The calendar opens on the month of the first plan, or on the current month when there is
        // none.
        Pair<Integer, Integer> yearMonth = getDatePickerYearMonth();
        DPTManager.getInstance().initCalendar(new DPCNTheme(){
            @Override
            public int colorTitleBG() {
                return ContextCompat.getColor(baseContext, R.color.actionbar_bg);
            }
        });
        // The picker is placed into the dialog window after show(), once the dialog has built its
        // own layout, so that layout does not replace the picker.
        pickerDialog = new AlertDialog.Builder(baseContext).setCancelable(true).create();
        pickerDialog.show();
        picker = new DatePicker(baseContext);
        picker.setDate(yearMonth.first,yearMonth.second);
        picker.setDPDecor(new DPDecor(){
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String s) {
                // Each marked cell gets a circle centred in its rect whose radius is half the cell
                // width, so the circle touches the left and right edges of the cell.
                paint.setColor(0x901fac8c);
                int centerX = rect.centerX();
                int centerY = rect.centerY();
                canvas.drawCircle(centerX, centerY, rect.width() / 2.0f, paint);
            }
        });
        picker.setMode(DPMode.SINGLE);
        picker.setFestivalDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setTodayDisplay(true);
        picker.setDeferredDisplay(false);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // tmpDates holds only days with numbers, so this check is what keeps a day without
                // numbers from reaching setPlan.
                if(tmpDates.contains(date)){
                    Date time = null;
                    int length = date.length();
                    // Three length cases pick the parse pattern. "2013-1-15" has length 9 with its
                    // last dash at index 6, so "yyyy-M-dd" is used. "2013-01-15" has length 10 and
                    // uses "yyyy-MM-dd". Any other length, such as "2013-1-5", uses "yyyy-M-d".
                    if(length == 9){
                        // date 2013-1-15
                        String format_m_d_dd = date.lastIndexOf("-") == 8 ? "yyyy-MM-d" : "yyyy-M-dd";
                        time = DateUtil.getDateTime(format_m_d_dd,date);
                    }else  if(length==10){ // 完整日期格式
                        //date 2013-01-15
                        String format_yy_mm_dd = "yyyy-MM-dd";
                        time = DateUtil.getDateTime(format_yy_mm_dd,date);
                    }else {
                        String format_m_d = "yyyy-M-d";
                        time = DateUtil.getDateTime(format_m_d,date);
                    }
                    // If parsing yields null, the schedule starts from the current time instead of
                    // from the picked day.
                    setPlan(docMainVo,time == null ? System.currentTimeMillis(): time.getTime());
                    pickerDialog.dismiss();
                }else {
                    showToast("无号源！请选择有号源的日期");
                }
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setContentView(picker,params);
        pickerDialog.getWindow().setGravity(Gravity.CENTER);

        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Returns the year and a 1-based month for DatePicker.setDate. Calendar.MONTH counts from 0,
     * so March comes back as 2 and is stored as 3.
     */
    private Pair<Integer,Integer> getDatePickerYearMonth(){
        Calendar c = Calendar.getInstance();
        Pair<Integer,Integer> year_month = new Pair<>(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1));
        //有排班时取第一个排班的年月
        if(null != docMainVo && docMainVo.hasPlan()){
            RegplansVo regplansVo = docMainVo.regPlans.get(0);
            if(null != regplansVo.workDate){
                c.setTimeInMillis(regplansVo.workDate);
                year_month = new Pair<>(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1));
            }
        }
        return year_month;
    }
    // 日历控件设值  添加小背景
    public ArrayList<String> getTmpDates(){
        // Collects the days, in yyyy-M-d form, of every plan that has numbers. This same list
        // decorates the calendar and decides which picked dates are accepted.
        ArraySet<String> dates = new ArraySet<>();
        //有数据才更新
        if(null != docMainVo && docMainVo.hasPlan()){
            List<RegplansVo> regplansVos = this.docMainVo.regPlans;
            for(RegplansVo regplansVo:regplansVos){
                // Plans with no numbers are left out, so their days are neither circled nor
                // selectable.
                if(!regplansVo.hasNum()){
                    continue;
                }
                Long workDate = regplansVo.workDate;
                String dateTime = DateUtil.getDateTime("yyyy-M-d",workDate);
                // Using a set means that a morning and an afternoon plan on the same day add only
                // one entry. An empty or missing plan list gives an empty list.
                dates.add(dateTime);
            }
            return new ArrayList<>(dates);
        }
        return new ArrayList<>(dates);
    }

    /**
     * Wires the three tappable areas on the page: more schedule, switch site and introduction.
     */
    private void setListener() {
        //更多排班
        EffectUtil.addClickEffect(layMorePlan);
        layMorePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出排班日历
                if (tvMorePlan.getVisibility() == View.VISIBLE) {
                    AppointDocDetailActivity.this.showDatePicker();
                } else {
                    showToast("没有更多排班");
                }
            }
        });
        //点击切换坐诊点
        layDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site dialog needs the loaded model and a non-null orgRegDocs list. Before
                // the first successful load this branch shows a toast instead.
                if (docMainVo != null && docMainVo.orgRegDocs != null) {
                    showWorkAddressDialog(docMainVo.orgRegDocs, curOrgRegDept);
                } else {
                    showToast("没有其他坐诊点");
                }
            }
        });
        // The intro button is looked up directly rather than through a field. The dialog opens
        // only when a non-empty introduce text has been loaded.
        TextView tvIntroBtn = (TextView) findViewById(R.id.tvIntroBtn);
        CommonUtil.setBackgroudShape(tvIntroBtn, 1, R.color.colorPrimary, 2);
        tvIntroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docMainVo == null || docMainVo.doctorModel == null || TextUtils.isEmpty(docMainVo.doctorModel.introduce)) {
                    showToast("暂无简介");
                } else {
                    showDialog("简介", docMainVo.doctorModel.introduce, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Besides setting the titled action bar, the only work here is showing or hiding layPlanAll
     * according to planshow. setListener runs after it in onCreate.
     */
    @Override
    public void findView() {
        findActionBarWithWhiteBack("医生主页");
        layPlanAll.setVisibility(planshow?View.VISIBLE:View.GONE);
    }

    /**
     * Posts the queryDocPlanDetail request for one doctor at one org and department. With
     * isDocDetail true the reply becomes the whole docMainVo. With false only its regPlans are
     * copied into the existing model, which must already be loaded; the site dialog reaches this
     * path only after a load.
     */
    private void taskGetData(String orgId, String deptId, String docId, boolean isDocDetail) {
        ArrayMap<String, String> customMap = new ArrayMap<>();
        List<Object> params = new ArrayList<>();
        // The service id depends on login state: registrationService when logged in and
        // touristService otherwise. The same access token header is sent in both cases.
        if (application.getLoginState()) {
            customMap.put("X-Service-Id", "cas.registrationService");
        } else {
            customMap.put("X-Service-Id", "cas.touristService");
        }
        customMap.put("X-Service-Method", "queryDocPlanDetail");
        customMap.put("X-Access-Token", application.getAccessToken());

        // The parameters are positional: product code, org id, department id, doctor id, then the
        // detail flag.
        params.add("hcn.chaoyang.patient_android");
        params.add(orgId);
        params.add(deptId);
        params.add(docId);
        // The flag is sent as text, "1" for full detail and "0" for the schedule only.
        params.add(!isDocDetail ? "0" : "1");

        // onPrepare shows the loading view over the whole window. Each outcome below either hides
        // it or replaces it with the empty view.
        NetClient.post(baseActivity, "*.jsonRequest", customMap, params, AppointDocMainVo.class, new NetClient.Listener<AppointDocMainVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                CommonUtil.showLoadView(getWindow().getDecorView());
            }

            @Override
            public void onSuccess(ResultModel<AppointDocMainVo> result) {
                actionBar.endTitleRefresh();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // The loading view is hidden only when the reply has data. An empty reply,
                        // a failed reply and a network error all show the "暂无内容" view instead.
                        CommonUtil.hideLoadView(getWindow().getDecorView());
                        // The full branch resets curOrgRegDept to the doctor's main site and
                        // installs the collect action. The schedule-only branch keeps the doctor
                        // info and the site picked in the dialog.
                        if (isDocDetail) {
                            docMainVo = result.data;
                            curOrgRegDept = docMainVo.mainOrgRegDoc;
                            setView(docMainVo);
                            setCollect(docMainVo);
                        } else {
                            docMainVo.regPlans = result.data.regPlans;
                            setView(docMainVo);
                        }
                    } else {
                        CommonUtil.showEmptyView(getWindow().getDecorView(), "暂无内容");
                    }
                } else {
                    showToast(result.getToast());
                    CommonUtil.showEmptyView(getWindow().getDecorView(), "暂无内容");
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                CommonUtil.showEmptyView(getWindow().getDecorView(), "暂无内容");
            }
        });
    }

    /**
     * Installs the action-bar collect button. Its icon reflects docMainVo.isCollect() when the
     * button is drawn, and every icon is tinted with colorPrimary.
     */
    private void setCollect(AppointDocMainVo docMainVo) {
        actionBar.changeAction(new DallavanActionBar.Action2() {
            @Override
            public void postImageView(ImageView iv) {
                DrawableCompat.setTint(iv.getDrawable(), ContextCompat.getColor(baseContext, R.color.colorPrimary));
            }

            @Override
            public int getDrawable() {
                return docMainVo.isCollect() ? R.drawable.collected : R.drawable.collect;
            }

            @Override
            public void performAction(View v) {
                if (application.getLoginState()) {
                    ImageView ivCollect = (ImageView) v.findViewById(R.id.iv);
                    // The icon flips to the opposite state before the request is sent. The model's
                    // collection id changes only in the success handlers of taskAddCollect and
                    // taskDelCollect.
                    ivCollect.setImageResource(!docMainVo.isCollect() ? R.drawable.collected : R.drawable.collect);
                    DrawableCompat.setTint(ivCollect.getDrawable(), ContextCompat.getColor(baseContext, R.color.colorPrimary));

                    // The current state picks the request: an already collected doctor is removed
                    // and any other doctor is added.
                    if (docMainVo.isCollect()) {
                        taskDelCollect(docMainVo);
                    } else {
                        taskAddCollect(docMainVo);
                    }
                } else {
                    Intent intent = new Intent(baseContext, LoginActivity.class);
                    intent.putExtra("isCollect", true);
                    // When not logged in, the login screen opens for a result with "isCollect"
                    // set. A RESULT_OK reply triggers a full reload in onActivityResult, which
                    // rebuilds this action.
                    startActivityForResult(intent, REQUEST_COLLECT);
                }
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void postTextView(TextView tv) {
            }
        });
    }

    /**
     * Sends an addCollectioninfo request with one map parameter. On success the returned id is
     * stored in the model, which is what the delete request later sends back.
     */
    private void taskAddCollect(final AppointDocMainVo docMainVo) {
        if (docMainVo == null) {
            return;
        }
        ArrayMap<String, String> customMap = new ArrayMap<>();
        customMap.put("X-Service-Id", "cas.collectioninfoService");
        customMap.put("X-Service-Method", "addCollectioninfo");
        customMap.put("X-Access-Token", application.getAccessToken());

        final List<Object> params = new ArrayList<>();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("productCode", "hcn.chaoyang.patient_android");
        // When doctorModel is null, objectId and objectName are left out of the map and only
        // productCode and objectType are sent.
        map.put("objectType", "031");
        if (docMainVo.doctorModel != null) {
            map.put("objectId", docMainVo.doctorModel.doctorId);
            map.put("objectName", docMainVo.doctorModel.doctorName);
        }

        params.add(map);

        NetClient.post(baseActivity, "*.jsonRequest", customMap, params, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<Integer> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        docMainVo.setCollectionId(result.data);
                        // The event carries the intent's docVo, not the loaded model, so listeners
                        // get the same summary object that opened this screen.
                        EventBus.getDefault().post(new CollectDocEvent(docVo));
                    }
                    // This success toast is shown whenever the reply succeeds, including a reply
                    // with no data; in that case no id is stored and no event is posted.
                    showToast("收藏成功");
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    /**
     * Sends delCollectioninfo with the stored collection id as its only parameter. On success the
     * id is set back to 0 and a CollectDocEvent is posted.
     */
    private void taskDelCollect(final AppointDocMainVo docMainVo) {
        ArrayMap<String, String> customMap = new ArrayMap<>();
        customMap.put("X-Service-Id", "cas.collectioninfoService");
        customMap.put("X-Service-Method", "delCollectioninfo");
        customMap.put("X-Access-Token", application.getAccessToken());

        List<Object> params = new ArrayList<>();
        params.add(docMainVo.collectionId);

        NetClient.post(baseActivity, "*.jsonRequest", customMap, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                if (result.isSuccess()) {
                    showToast("取消收藏成功");
                    docMainVo.setCollectionId(0);
                    EventBus.getDefault().post(new CollectDocEvent(docVo));
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });

    }

    /**
     * Renders a loaded model in a fixed order: profile, current site, visibility of the site
     * switch, the more-schedule link, and then the schedule from getPlanStartDate.
     */
    private void setView(AppointDocMainVo docMainVo) {
        if (docMainVo == null) {
            return;
        }
        setDocInfo(docMainVo.doctorModel);

        setWorkAddress(curOrgRegDept);
        setMoreWorkAddress(docMainVo.orgRegDocs);

        // INVISIBLE keeps the link's space in the layout. This visibility is also the flag that
        // the more-schedule click checks before opening the calendar.
        tvMorePlan.setVisibility(docMainVo.hasPlan() ? View.VISIBLE : View.INVISIBLE);
        setPlan(docMainVo, docMainVo.getPlanStartDate());
    }

    /**
     * Shows the site switch only when there are two or more sites. With null, with none or with
     * exactly one site, the switch is hidden.
     */
    private void setMoreWorkAddress(ArrayList<RegDeptBaseVo> regDocs) {
        if (regDocs == null || regDocs.isEmpty() || regDocs.size() == 1) {
            layShowDept.setVisibility(View.GONE);
        } else {
            layShowDept.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the session grid (week row plus morning, afternoon and night rows) and the plan
     * list for the week that starts at startDate. setView calls it with the model's start date and
     * the date picker calls it with the picked day.
     */
    private void setPlan(AppointDocMainVo docMainVo, long startDate) {
        if (docMainVo == null) {
            return;
        }
        // initWeekPlan is called with the start date before getDateList, getAmPlans, getPmPlans
        // and getNtPlans are read below.
        docMainVo.initWeekPlan(startDate);

        // setPlan runs again on every date pick and every reload, so the rows are emptied first;
        // otherwise each run would append another week of cells.
        layWeek.removeAllViews();
        layAM.removeAllViews();
        layPM.removeAllViews();
        layNT.removeAllViews();

        //星期 - 上午 - 下午 - 晚上
        layWeek.addView(createWeekTextView(""));
        layAM.addView(createAPmTextView("上午"));
        layPM.addView(createAPmTextView("下午"));
        layNT.addView(createAPmTextView("晚上"));
        ArrayList<RPlan> mPlanList = new ArrayList<>();
        //前两位为星期,其后为日期
        for (String plan : docMainVo.getDateList()) {
            TextView tvDate = createWeekTextView(plan);
            layWeek.addView(tvDate);
            RPlan rPlan = new RPlan();
            // A label such as "周一3.15" splits into week "周一" and date "3.15". A label of two
            // characters or fewer leaves both fields null, but the row is still added.
            if (plan.length() > 2) {
                rPlan.week = plan.substring(0, 2);
                rPlan.date = plan.substring(2, plan.length());
            }
            mPlanList.add(rPlan);
        }

        layAM.setVisibility(View.VISIBLE);
        // Morning plans are matched to rows by position, so getAmPlans must not return more
        // entries than getDateList. The same holds for the afternoon loop.
        int rPlanIndex = 0;
        for (RegplansVo regplansVo : docMainVo.getAmPlans()) {
            TextView tv = null;
            if (regplansVo.hasNum()) {
                tv = createAppointTextView(regplansVo);
            } else {
                tv = createAPmTextView(regplansVo.getText());
            }
            setTextViewWidth(tv);
            layAM.addView(tv);
            mPlanList.get(rPlanIndex).am = regplansVo;
            rPlanIndex++;
        }
        layPM.setVisibility(View.VISIBLE);

        rPlanIndex = 0;
        for (RegplansVo regplansVo : docMainVo.getPmPlans()) {
            TextView tv = null;
            if (regplansVo.hasNum()) {
                tv = createAppointTextView(regplansVo);
            } else {
                tv = createAPmTextView(regplansVo.getText());
            }
            setTextViewWidth(tv);
            layPM.addView(tv);
            mPlanList.get(rPlanIndex).pm = regplansVo;
            rPlanIndex++;
        }

        // Night plans only add grid cells. The plan list rows carry only am and pm, so nights
        // cannot open a number list.
        if(docMainVo.hasNt()){
            layNT.setVisibility(View.VISIBLE);
            //晚班只展示,不加入排班列表
            for (RegplansVo regplansVo : docMainVo.getNtPlans()){
                TextView tv2 = null;
                if (regplansVo.hasNum()) {
                    tv2 = createAppointTextView(regplansVo);
                } else {
                    tv2 = createAPmTextView(regplansVo.getText());
                }
                setTextViewWidth(tv2);
                layNT.addView(tv2);
            }
        }else {
            layNT.setVisibility(View.GONE);
        }
        // The callback receives the tapped RPlan in obj, the half in what and the row index in
        // arg1, and stores them for taskGetAppointNum before any request is made.
        createPlanList(baseActivity, mPlanList, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {//msg.what 点击上午 WHAT_AM  下午 WHAT_PM
                RPlan data = (RPlan) msg.obj;
                mCurrentPlan = data;
                mCurrentWhat = msg.what;
                mCurrentPosition = msg.arg1;
                //15点后不能预约第一天的号
                if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >=15 && mCurrentPosition == 0){
                    showToast("提示当前时间已超过15:00，无法预约次日号，请重新选择");
                    return false;
                }
                RegplansVo vo = null;
                switch (msg.what) {//msg.what 点击上午 WHAT_AM  下午 WHAT_PM
                    // Any other what leaves vo null, and no request is sent.
                    case WHAT_AM:
                        vo = data.am;
                        break;
                    case WHAT_PM:
                        vo = data.pm;
                        break;
                }
                //加载排班下的号源
                if (curOrgRegDept != null && vo != null) {
                    taskGetAppointNum(curOrgRegDept.orgId, curOrgRegDept.regDeptId, curOrgRegDept.doctorId, vo);
                }
                return false;
            }
        });
    }

    /**
     * Assumes the RecyclerView with this id holds the CommonAdapter built in createPlanList; the
     * cast is unchecked.
     */
    public CommonAdapter<RPlan> getAdapter(@IdRes int id) {
        return (CommonAdapter<RPlan>) ((RecyclerView) findViewById(id)).getAdapter();
    }

    /**
     * Static so that this screen and AppointDeptDetailActivity can share it. It binds one row per
     * date into the plan_list view of the given activity, with a morning half and an afternoon
     * half, each holding a state button and a collapsible number list.
     */
    public static void createPlanList(BaseActivity baseActivity, ArrayList<RPlan> mPlanList, Handler.Callback callback) {
        RecyclerView recyclerView = (RecyclerView) baseActivity.findViewById(R.id.plan_list);
        recyclerView.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off and the height is set to wrap content, so the list shows
        // every row inside the page instead of scrolling on its own.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The first call installs the adapter and its row binding. Later calls keep that adapter
        // and only swap its data.
        if (recyclerView.getAdapter() == null) {
            RecyclerViewUtil.initLinearV(baseActivity, recyclerView, R.color.bg_color, R.dimen.dp10);
            CommonAdapter<RPlan> adapter = new CommonAdapter<RPlan>(R.layout.item_appoint_plan_parent) {
                @Override
                protected void convert(final ViewHolder holder, final RPlan item, final int position) {
                    TextView tvWeek = (TextView) holder.getView(R.id.plan_week);
                    tvWeek.setText(item.week);
                    // isEnable chooses between the green-tinted and the grey week style, both for
                    // the background and for the text colour.
                    tvWeek.setBackgroundColor(Color.parseColor(item.isEnable() ? "#EAF7F0" : "#F2F2F2"));
                    tvWeek.setTextColor(ContextCompat.getColor(baseActivity, item.isEnable() ? R.color.colorPrimary : R.color.gray_text));

                    TextView tvDate = (TextView) holder.getView(R.id.plan_date);
                    // The date "3.15" is shown as "3月15日". An empty or null date shows just "日".
                    tvDate.setText(MessageFormat.format("{0}日", TextUtils.isEmpty(item.date) ? "" : item.date.replace(".", "月")));

                    final TextView tvAm = (TextView) holder.getView(R.id.plan_morning);
                    TextView tvAmState = (TextView) holder.getView(R.id.plan_morning_state);
                    final RecyclerView rlAmList = (RecyclerView) holder.getView(R.id.plan_morning_list);
                    // The open flags on the RPlan decide visibility on every bind, so flipping a
                    // flag and calling notifyItemChanged is how a half is opened or closed.
                    rlAmList.setVisibility(item.amListOpen ? View.VISIBLE : View.GONE);
                    // The binding dereferences item.am and item.pm, so every row needs both halves
                    // filled by setPlan, one morning and one afternoon plan per date.
                    setPlanHead(tvAm, item.getAmNum(), tvAmState, item.am.getText(), rlAmList, item.am, item.amAppointNumVos);
                    tvAmState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Once numbers are loaded, a tap only toggles this half and closes the
                            // other. Before that, the tap goes through the callback to request
                            // them.
                            if (!StringUtils.isEmpty(item.amAppointNumVos)) {
                                item.pmListOpen = false;
                                item.amListOpen = !item.amListOpen;
                                notifyItemChanged(position);
                            } else {
                                Message message = Message.obtain();
                                message.obj = item;
                                message.what = WHAT_AM;
                                message.arg1 = position;
                                callback.handleMessage(message);
                            }
                        }
                    });

                    final TextView tvPm = (TextView) holder.getView(R.id.plan_afternoon);
                    TextView tvPmState = (TextView) holder.getView(R.id.plan_afternoon_state);
                    final RecyclerView rlPmList = (RecyclerView) holder.getView(R.id.plan_afternoon_list);
                    rlPmList.setVisibility(item.pmListOpen ? View.VISIBLE : View.GONE);
                    setPlanHead(tvPm, item.getPmNum(), tvPmState, item.pm.getText(), rlPmList, item.pm, item.pmAppointNumVos);
                    tvPmState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmpty(item.pmAppointNumVos)) {//已拿到号
                                item.amListOpen = false;
                                item.pmListOpen = !item.pmListOpen;
                                notifyItemChanged(position);
                            } else {//没拿到号
                                Message message = Message.obtain();
                                message.obj = item;
                                message.what = WHAT_PM;
                                message.arg1 = position;
                                callback.handleMessage(message);
                            }
                        }
                    });
                }

                // Sets the count text and the state button for one half of a row, and attaches a
                // fresh number adapter for the numbers already loaded for that half.
                void setPlanHead(TextView tv, String numStr, TextView tvState, String state, RecyclerView recyclerView, RegplansVo vo, List<AppointNumVo> numList) {
                    if (TextUtils.equals("无号源", numStr)) {
                        tv.setTextColor(ContextCompat.getColor(baseActivity, R.color.gray_text));
                        tv.setText(numStr);
                    } else {
                        SpannableString ss = new SpannableString(numStr);
                        // The first five characters are drawn black and the rest orange. Any
                        // numStr other than "无号源" must therefore have at least five characters, or
                        // setSpan throws.
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.black_text)), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.orange)), 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv.setText(ss);
                    }

                    // Only the state "预约" turns the button into an enabled "查看号源" action. "约满"
                    // with a real count shows a disabled "约满". Anything else leaves a blank,
                    // disabled button.
                    if (TextUtils.equals(state, "预约")) {
                        tvState.setText("查看号源");
                        tvState.setTextColor(Color.WHITE);
                        tvState.setEnabled(true);
                        CommonUtil.setBackgroudShape(tvState, R.color.colorPrimary, 28);
                    } else {
                        if (TextUtils.equals(state, "约满") && !TextUtils.equals("无号源", numStr)) {
                            tvState.setText("约满");
                            tvState.setEnabled(false);
                            tvState.setBackgroundColor(Color.TRANSPARENT);
                            tvState.setTextColor(ContextCompat.getColor(baseActivity, R.color.gray_text));
                        } else {
                            tvState.setText("");
                            tvState.setEnabled(false);
                            tvState.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(false);
                    // A new adapter is built on every bind, holding the half's plan so the item
                    // click can pass it to the confirm screen.
                    AppointNumAdapter numAdapter = (AppointNumAdapter) new AppointNumAdapter().addDatas(numList);
                    recyclerView.setAdapter(numAdapter);

                    numAdapter.setPlan(vo);

                    // The click listener is taken from whichever of the two activities hosts the
                    // list. Any other context leaves the items without a click listener.
                    if (recyclerView.getContext() instanceof AppointDeptDetailActivity) {
                        numAdapter.setOnItemClickListener(((AppointDeptDetailActivity) recyclerView.getContext()).appointNumAdapterListener);
                    } else if (recyclerView.getContext() instanceof AppointDocDetailActivity) {
                        numAdapter.setOnItemClickListener(((AppointDocDetailActivity) recyclerView.getContext()).appointNumAdapterListener);
                    }
                }
            };
            recyclerView.setAdapter(adapter.addDatas(mPlanList));
        } else {
            // Raw CommonAdapter: the old rows are cleared and the new plans are added to the
            // existing adapter.
            CommonAdapter adapter = (CommonAdapter) recyclerView.getAdapter();
            adapter.clear();
            adapter.addDatas(mPlanList);
        }
    }

    /**
     * Header cell with grey text, sized as a square eighth of the screen by setTextViewWidth.
     */
    private TextView createWeekTextView(String s) {
        TextView tvDate = new TextView(baseContext);
        tvDate.setText(s);
        tvDate.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tvDate.setTextSize(15);
        setTextViewWidth(tvDate);
        return tvDate;
    }

    /**
     * Grey, non-clickable cell used for the row labels and for sessions without numbers; it shows
     * the plan's text.
     */
    private TextView createAPmTextView(String s) {
        TextView tvA = new TextView(baseContext);
        tvA.setText(s);
        tvA.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tvA.setTextSize(15);
        tvA.setBackgroundResource(R.drawable.white_rect_linegray);
        setTextViewWidth(tvA);
        return tvA;
    }

    /**
     * Clickable grid cell for a session with numbers. A tap highlights it, shows its address and
     * loads its numbers for the current site.
     */
    private TextView createAppointTextView(final RegplansVo vo) {
        TextView tvAppoint = new TextView(baseContext);
        tvAppoint.setText(vo.getText());
        tvAppoint.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tvAppoint.setTextSize(15);
        tvAppoint.setBackgroundResource(R.drawable.gray_rect_linegray);
        setTextViewWidth(tvAppoint);
        tvAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvCur = (TextView) v;
                tvCur.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tvCur.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.orange));
                // The previously highlighted cell goes back to its normal look only when a
                // different cell is tapped. Tapping the same cell again keeps it highlighted.
                if (tvPre != null && tvPre != tvCur) {
                    tvPre.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    tvPre.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.transparent));
                    tvPre.setBackgroundResource(R.drawable.gray_rect_linegray);
                }
                if (tvPre != tvCur) {
                    tvPre = tvCur;
                }
                // The address line shows the tapped session's address, or the text
                // StringUtil.notNull gives when the address is null.
                tvAddress.setText(StringUtil.notNull(vo.address));

                //加载排班点下的号源
                if (curOrgRegDept != null) {
                    taskGetAppointNum(curOrgRegDept.orgId, curOrgRegDept.regDeptId, curOrgRegDept.doctorId, vo);
                }
            }
        });
        return tvAppoint;
    }

    /**
     * Posts queryDocSourceDetail for one session. The reply is written into mCurrentPlan on the
     * half named by mCurrentWhat, and only row mCurrentPosition is redrawn.
     */
    private void taskGetAppointNum(String orgId, String regDeptId, String doctorId, RegplansVo vo) {
        ArrayMap<String, String> customMap = new ArrayMap<>();
        customMap.put("X-Service-Id", "cas.registrationService");
        customMap.put("X-Service-Method", "queryDocSourceDetail");
        customMap.put("X-Access-Token", application.getAccessToken());

        List<Object> params = new ArrayList<>();
        params.add(orgId);
        params.add(regDeptId);
        params.add(doctorId);
        // Parameters: org, department, doctor, the session day as yyyy-MM-dd, and the plan's
        // seqId.
        params.add(DateUtil.getDateTime("yyyy-MM-dd", vo.workDate));
        params.add(vo.seqId);

        NetClient.post(baseActivity, "*.jsonRequest", customMap, params, AppointNumVo.class, new NetClient.Listener<ArrayList<AppointNumVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointNumVo>> result) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        //将数据加到plan里标记早或晚 切换时间时,需要标记date是否展开
                        // mCurrentPlan is set only by the plan-list callback. A request started
                        // from a grid cell before any list click has no plan row to update.
                        if (mCurrentPlan == null) return;
                        // Both halves are closed first, so after the switch only the half that was
                        // just loaded is open in this row.
                        mCurrentPlan.amListOpen = false;
                        mCurrentPlan.pmListOpen = false;
                        switch (mCurrentWhat) {
                            case WHAT_AM:
                                mCurrentPlan.amListOpen = true;
                                mCurrentPlan.amAppointNumVos = result.data;
                                break;
                            case WHAT_PM:
                                mCurrentPlan.pmListOpen = true;
                                mCurrentPlan.pmAppointNumVos = result.data;
                                break;
                        }
                        //刷新当前行
                        getAdapter(R.id.plan_list).notifyItemChanged(mCurrentPosition);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Handles taps on a number in any number list. A bookable number opens the confirm route with
     * the number, its plan, the user info and the current site; other numbers only show a toast.
     */
    MultiItemTypeAdapter.OnItemClickListener appointNumAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointNumVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {
            AppointNumVo numVo = datas.get(position);
            if (numVo.isAppoint()) {
                // The plan is read from the adapter of the tapped list, which setPlanHead or
                // showAppointNumDialog attached with setPlan.
                AppointNumAdapter adapter = (AppointNumAdapter) ((RecyclerView) parent).getAdapter();
                ARouter.getInstance().
                        build("/app/home/appoint/confirm").
                        withSerializable("appointNumVo", numVo).
                        withSerializable("regplansVo", adapter.getPlan()).
                        withSerializable("userInfo", userInfoVo).
                        withSerializable("regDeptBaseVo", curOrgRegDept).
                        navigation();
                // If a dialog was opened through the shared builder field, it is closed after
                // navigation starts.
                if (builder != null) {
                    builder.dismiss();
                }
            } else {
                showToast("没有号源");
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointNumVo numVo, int position, int viewType) {

        }
    };

    /**
     * Full-screen dialog showing a session's fee and date above a two-column grid of its numbers,
     * using the same item listener as the plan list.
     */
    private void showAppointNumDialog(ArrayList<AppointNumVo> appointNumVos, RegplansVo vo) {
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        LayoutInflater inflater = LayoutInflater.from(baseContext);
        View view = inflater.inflate(R.layout.dialog_appoint_num, null);
        TextView tvPay = (TextView) view.findViewById(R.id.tv_examine_pay);//金额
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);//时间
        View rlCancel = view.findViewById(R.id.rl_cancel);

        tvPay.setText(vo.getFeeStr());
        tvTime.setText(vo.getWorkDateStr());
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initGrid(baseContext, recyclerView, 2, R.color.transparent, R.dimen.dp10, R.dimen.dp0, R.dimen.dp0);
        appointNumAdapter = new AppointNumAdapter();
        appointNumAdapter.setDatas(appointNumVos);
        appointNumAdapter.setPlan(vo);
        appointNumAdapter.setOnItemClickListener(appointNumAdapterListener);

        recyclerView.setAdapter(appointNumAdapter);

        // The content is exactly one screen width wide and as tall as it needs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(application.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(view, params);
    }

    /**
     * 弹出坐诊点列表
     */
    private void showWorkAddressDialog(ArrayList<RegDeptBaseVo> regDocVos, RegDeptBaseVo regDeptVo) {
        // Lists the doctor's sites, marks the current one and lets the user pick another. The pick
        // is handled by workAddressAdapterListener.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        LayoutInflater inflater = LayoutInflater.from(baseContext);
        View view = inflater.inflate(R.layout.dialog_appoint_workaddress, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        View rlCancel = view.findViewById(R.id.rl_cancel);
        tvTitle.setText("切换坐诊点");
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp0);
        AppointWorkAdapter adapter = new AppointWorkAdapter(regDocVos, regDeptVo);
        adapter.setOnItemClickListener(workAddressAdapterListener);
        recyclerView.setAdapter(adapter);

        // The width is multiplied before dividing so integer division does not lose precision. On
        // a 1080 px screen, 1080 × 95 / 100 = 1026, whereas 1080 / 100 × 95 would give 950.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(application.getWidthPixels() * 95 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(view, params);
    }

    MultiItemTypeAdapter.OnItemClickListener workAddressAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<RegDeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RegDeptBaseVo> datas, int position) {
            RegDeptBaseVo regDeptBaseVo = datas.get(position);
            curOrgRegDept = regDeptBaseVo;
            setWorkAddress(regDeptBaseVo);
            // The site is stored and shown before the dialog closes, and the schedule-only reload
            // below then fetches plans for that site into the existing model.
            builder.dismiss();
            //重新加载该坐诊点的排班
            taskGetData(regDeptBaseVo.orgId, regDeptBaseVo.regDeptId, regDeptBaseVo.doctorId, false);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RegDeptBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, RegDeptBaseVo regDeptBaseVo, int position, int viewType) {

        }
    };

    /**
     * A non-null site shows the site block with org name and department name. A null site hides
     * both the site block and the plan block.
     */
    private void setWorkAddress(RegDeptBaseVo regDeptBaseVo) {
        if (regDeptBaseVo != null) {
            if(planshow){
                layPlanAll.setVisibility(View.VISIBLE);
            }
            layDeptAll.setVisibility(View.VISIBLE);
            tvDept.setText(StringUtil.notNull(regDeptBaseVo.orgFullName) + "  " + StringUtil.notNull(regDeptBaseVo.regDeptName));
        } else {
            layPlanAll.setVisibility(View.GONE);
            layDeptAll.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the cell a square one eighth of the screen width, centred. On a 1080 px screen each
     * cell is 135 × 135, so a label column plus seven dates fills the row.
     */
    void setTextViewWidth(TextView tv) {
        int width = application.getWidthPixels() / 8;
        tv.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        tv.setGravity(Gravity.CENTER);
    }

    /**
     * Fills the header, name, level, rating, skill tags, skill summary line and introduction from
     * the doctor model. A null model leaves all of them unchanged.
     */
    private void setDocInfo(AppointDocDetailVo doctorModel) {
        if (doctorModel == null) {
            return;
        }
        ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, doctorModel.avatarFileId), dvHeader.getLayoutParams().width), doctorModel.getDefaultHeader());
        tvName.setText(StringUtil.notNull(doctorModel.doctorName));
        tvLevel.setText(StringUtil.notNull(doctorModel.doctorLevelText));
        ratingBar.setRating(doctorModel.getAvglevel());

        layGood.removeAllViews();
        ArrayList<String> goodStrs = doctorModel.getGoodList();
        // The summary joins skills with "、" and then drops the last character. ["A", "B"] becomes
        // "擅长：A、B", a null list becomes "擅长：暂无", and an empty list becomes "擅长" without the colon.
        StringBuilder sb = new StringBuilder();
        sb.append("擅长：");
        if (goodStrs != null) {
            for (String g : goodStrs) {
                layGood.addView(createGoodView(g));
                sb.append(g);
                sb.append("、");
            }
        } else {
            layGood.addView(createGoodView("擅长：暂无"));
            sb.append("暂无、");
        }
        // layGoodTxt is set through the base class setText helper by id, not through a field.
        setText(R.id.layGoodTxt,sb.toString().substring(0,sb.length()-1));

        // When introduce is null the text falls back to "暂无".
        tvIntro.setText(StringUtil.notNull(doctorModel.introduce, "暂无"));
    }

    /**
     * Tag view for one skill with grey rounded background, 10 by 5 dimension padding and 5
     * dimension margins on every side, sized for the line-wrapping layout.
     */
    private View createGoodView(String g) {
        TextView tv = new TextView(baseContext);
        tv.setText(g);
        tv.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tv.setBackgroundResource(R.drawable.gray_small_round_rect);
        int pd = (int) getResources().getDimension(R.dimen.dp10);
        int pd2 = (int) getResources().getDimension(R.dimen.dp5);
        tv.setPadding(pd, pd2, pd, pd2);

        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp5 = (int) getResources().getDimension(R.dimen.dp5);
        params.setMargins(dp5, dp5, dp5, dp5);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Number list adapter shared by the plan list and the number dialog. Besides the items it
     * holds the plan they belong to, which the item click passes on.
     */
    public static class AppointNumAdapter extends CommonAdapter<AppointNumVo> {

        RegplansVo regplansVo;

        public AppointNumAdapter() {
            // It starts with no data; addDatas or setDatas supplies the items after construction.
            super(R.layout.item_appoint_num, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointNumVo item, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvInfo = (TextView) holder.getView(R.id.tvInfo);
            tvName.setText(item.getName());
            tvInfo.setText(item.getInfo());

            EffectUtil.addClickEffect(holder.getConvertView());
        }

        public void setPlan(RegplansVo vo) {
            regplansVo = vo;
        }

        public RegplansVo getPlan() {
            return regplansVo;
        }
    }

    /**
     * Site list adapter that shows department and org names and shows the tick only on the site
     * equal to the one passed in.
     */
    static class AppointWorkAdapter extends CommonAdapter<RegDeptBaseVo> {
        RegDeptBaseVo curDept;

        public AppointWorkAdapter(ArrayList<RegDeptBaseVo> data, RegDeptBaseVo curDept) {
            super(R.layout.item_appoint_work_address, data);
            this.curDept = curDept;
        }

        @Override
        protected void convert(ViewHolder holder, RegDeptBaseVo item, int position) {
            TextView tvDeptName = (TextView) holder.getView(R.id.tvDept);
            TextView tvOrgName = (TextView) holder.getView(R.id.tvOrg);
            ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);

            tvDeptName.setText(StringUtil.notNull(item.regDeptName));
            tvOrgName.setText(StringUtil.notNull(item.orgFullName));
            // Selection depends on RegDeptBaseVo.equals. A null curDept never matches, so no row
            // is ticked.
            if (item.equals(curDept)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Runs on the main thread and closes this screen when an AppointSubmitSuccessEvent is
     * received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled login, is ignored. Only the collect
        // login request triggers a full reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_COLLECT) {
            //登录成功,重新获取数据 刷新 放号 和 收藏状态
            if (docVo != null) {
                taskGetData(docVo.orgId, docVo.regDeptId, docVo.doctorId, true);
            }

        }
    }
}
