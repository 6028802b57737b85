/*
 * Shows the hospitals where the user can book an appointment, after a rules dialog that must be
 * scrolled to its end before it can be closed. taskGetData posts the user's mpiId to the
 * registration service; onSuccess tags signed and unsigned organisations, fills the list adapter
 * and keeps the full result in dataList, then initList builds the filter options on an io thread.
 * The level, type and region popups each write one cur* selection, and filterDataList re-applies
 * all three to dataList. The shared flag hasFilterData holds the filter tabs shut until the option
 * sets are built.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.RegionFilterAdapter;
import com.bs.cloud.activity.adapter.SimpleAdapter;
import com.bs.cloud.activity.app.home.appoint.appointDocList.MyWebView;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.RegionUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointOrgActivity extends BaseFrameActivity {
    /**
     * Main organisation list; its adapter is created in findView and always shows the result of
     * the latest filterDataList call.
     */
    RecyclerView recyclerview;

    LinearLayout layRegion;
    ImageView    ivRegion;
    TextView    tvRegion;
    LinearLayout layLevel;
    ImageView    ivLevel;
    TextView     tvLevel;
    LinearLayout layType;
    ImageView    ivType;
    TextView     tvType;
    TextView    tvRule;

    UserInfoVo userInfoVo;
    MyAdapter  adapter;
    /**
     * Level options, in first-seen order with no duplicates; ALL is inserted first so it is always
     * the top choice.
     */
    LinkedHashSet<String> levelList = new LinkedHashSet<>();
    /**
     * Type options, built the same way as levelList from orgNatureText.
     */
    LinkedHashSet<String> typeList  = new LinkedHashSet<>();
    /**
     * City names for the single-list region popup, with ALL first; only filled when
     * BuildConfigUtil.isOrgFilterCity is on.
     */
    LinkedHashSet<String> regionList = new LinkedHashSet<>();
    /**
     * City to districts map; each city's set starts with a pseudo district whose district is ALL
     * and whose regionCode is the city's own, and the ALL key maps to null.
     */
    LinkedHashMap<BaseRegionVo, LinkedHashSet<BaseRegionVo>> regionMap = new LinkedHashMap<>();

    //  区县列表适配器
    RegionFilterAdapter districtAdapter;

    //  当前的筛选城市
    BaseRegionVo curCityVo;
    BaseRegionVo curDistrictVo;

    /**
     * Built once by showHintDialog and kept so it can be shown again without reloading the page.
     */
    private       Dialog            alertDialog;
    /**
     * Unfiltered server result; filterDataList always filters from this, so narrowing one filter
     * and then widening it brings rows back.
     */
    ArrayList<OrgBaseVo> dataList;
    /**
     * Set only by initList's onComplete; while false the filter tabs answer with a toast instead
     * of opening.
     */
    boolean              hasFilterData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before findView, because findView and setListener use the
        // bound views right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_org_list);
        ButterKnife.bind(this);

        // The caller may pass the patient in the intent; otherwise the logged-in user is used.
        // taskGetData reads mpiId, so a user must exist by then.
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        if (userInfoVo == null) {
            userInfoVo = application.getUserInfo();
        }

        // The rules dialog opens at once, over the list that is still loading; findView must
        // create the adapter before taskGetData's callback fills it.
        showHintDialog();
        findView();
        setListener();
        taskGetData();
    }

    private void showHintDialog() {
        if (alertDialog == null) {
            // The dialog is built lazily, so a second call only shows it again with the listeners
            // it already has.
            alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);

            View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_appoint_org, null);
            // Sizes the dialog to 85% of the screen in each direction, e.g. 1080x1920 px gives
            // 918x1632 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, AppApplication.getHeightPixels() * 85 / 100);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setContentView(view, layoutParams);

            MyWebView wv_content = (MyWebView) view.findViewById(R.id.webview);
            WebSettings setting = wv_content.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setDomStorageEnabled(true);
            // Reloads the rules page on every open instead of serving a cached copy.
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            wv_content.requestFocus();

            // setMixedContentMode exists only from Lollipop on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                wv_content.getSettings().setMixedContentMode(0);

            // Loads the rules page bundled in the app's assets; the tvRule link opens the same
            // page.
            wv_content.loadUrl("file:///android_asset/rule/appointment.html");

            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
            EffectUtil.addClickEffect(tv_confirm);

            // Until the user reaches the end of the page, the confirm button only shows a toast
            // asking them to read the rules.
            tv_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showToast("请仔细阅读预约挂号规则说明");
                }
            });
            wv_content.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

                @Override
                public void onSChanged(int l, int t, int oldl, int oldt) {
                    // Unread content left below the viewport, in px: content height times scale,
                    // minus the visible height and the scroll offset. For example, 2000 * 1.0 -
                    // (1500 + 380) = 120 <= 130, so the button unlocks; at a scroll of 300 it is
                    // 200 and stays locked.
                    if (wv_content.getContentHeight() * wv_content.getScale() - (wv_content.getHeight() + wv_content.getScrollY()) <= 130) {
                        tv_confirm.setText("立即预约");
                        tv_confirm.setTextColor(getResources().getColor(
                                R.color.actionbar_bg1));
                        EffectUtil.addClickEffect(tv_confirm);
                        // Each scroll event sets the button text, colour and click listener again,
                        // so scrolling back up locks the button once more.
                        tv_confirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    } else {
                        tv_confirm.setText("阅读后方可查看");
                        tv_confirm.setTextColor(getResources().getColor(
                                R.color.gray_a8));
                        EffectUtil.addClickEffect(tv_confirm);
                        tv_confirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showToast("请仔细阅读预约挂号规则说明");
                            }
                        });
                    }
                }

            });
        }
        // After show, cancelling by the back key or an outside touch is switched off, overriding
        // the true values set at creation, so the confirm button is the usual way out.
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // If the dialog is cancelled rather than dismissed, the whole screen is closed, so the
        // list is never usable without the rules being accepted.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Each filter tab follows the same pattern: refuse while the data is not ready, close its
     * popup if it is open, otherwise highlight the tab, turn its arrow and show the popup.
     */
    private void setListener() {
        //  区域筛选
        EffectUtil.addClickEffect(layRegion);
        layRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理过滤数据没准备好的情况
                if (!hasFilterData()) {
                    return;
                }
                // A second tap on an open tab closes it; the popup's dismiss listener then
                // restores the grey text and turns the arrow back.
                if (popRegion != null && popRegion.isShowing()) {
                    popRegion.dismiss();
                } else {
                    tvRegion.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    // Region popup; layRegion is hidden in findView, so this tab normally cannot
                    // be tapped.
                    arrowAnim(false, ivRegion);
                    showRegionPop2();
                }
            }
        });

        //  等级筛选
        EffectUtil.addClickEffect(layLevel);
        layLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理过滤数据没准备好的情况
                if (!hasFilterData()) {
                    return;
                }
                if (popLevel != null && popLevel.isShowing()) {
                    popLevel.dismiss();
                } else {
                    tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivLevel);
                    showLevelPop();
                }
            }
        });

        //  类型筛选
        EffectUtil.addClickEffect(layType);
        layType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理过滤数据没准备好的情况
                if (!hasFilterData()) {
                    return;
                }
                if (popType != null && popType.isShowing()) {
                    popType.dismiss();
                } else {
                    tvType.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivType);
                    showTypePop();
                }
            }
        });

        EffectUtil.addClickEffect(tvRule);
        // Opening the rules page also clears the rules badge for good, by saving false to local
        // storage.
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 重要逻辑：去除首次显示预约规则的红点
                 */
                v.setVisibility(View.GONE);
                LocalDataUtil.getInstance().saveAppointRule(false);
                // Shows the same asset page as the startup dialog, but in a full WebActivity
                // titled with the rules label.
                Intent intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/rule/appointment.html");
                intent.putExtra("title", "预约规则");
                startActivity(intent);
            }
        });
    }

    /**
     * Rotates the arrow between 0 and 180 degrees: false goes 0 to 180 when a popup opens, true
     * goes 180 to 0 when it closes.
     */
    private void arrowAnim(boolean up, ImageView imageView) {
        if (up) {
            ObjectAnimator.ofFloat(imageView, "rotation", 180, 0).start();
        } else {
            ObjectAnimator.ofFloat(imageView, "rotation", 0, 180).start();
        }
    }

    /**
     * Gatekeeper for the filter tabs. An empty or missing list is checked first, so with no
     * organisations the user sees the no-data toast even though initList never set the flag.
     */
    private boolean hasFilterData() {
        if (dataList == null || dataList.isEmpty()) {
            showToast("没有数据");
            return false;
        }
        // Data has arrived, but initList's background pass has not finished yet.
        if (!hasFilterData) {
            showToast("正在准备数据，稍后再试");
            return false;
        }

        return true;
    }

    /**
     * 区域
     */
    PopupWindow popRegion;

    private void showRegionPop() {
        if (popRegion == null) {
            RegionFilterAdapter cityAdapter = new RegionFilterAdapter(new ArrayList<>(regionMap.keySet()));
            districtAdapter = new RegionFilterAdapter(R.layout.item_simple, null);
            View view = getLayoutInflater().inflate(R.layout.view_pop_two_recyclerview, null);
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRegion.dismiss();
                }
            });
            RecyclerView cityRecyclerView = (RecyclerView) view.findViewById(R.id.rv1);
            RecyclerView districtRecyclerView = (RecyclerView) view.findViewById(R.id.rv2);
            cityAdapter.setOnItemClickListener(filterCityAdapterListener);
            cityRecyclerView.setAdapter(cityAdapter);
            RecyclerViewUtil.initLinearV(baseContext, cityRecyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen
                    .dp0);
            districtAdapter.setOnItemClickListener(filterDistrictAdapterListener);
            districtRecyclerView.setAdapter(districtAdapter);
            RecyclerViewUtil.initLinearV(baseContext, districtRecyclerView, R.color.divider2bg, R.dimen.dp0_6, R
                    .dimen.dp15, R.dimen.dp0);

            popRegion = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popRegion.setAnimationStyle(android.R.style.Animation_Dialog);
            popRegion.setOutsideTouchable(true);
            popRegion.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x0000000);
            popRegion.setBackgroundDrawable(dw);
            popRegion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvRegion.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivRegion);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popRegion, layRegion);
    }

    /**
     * 区域（单列表）
     */
    private void showRegionPop2() {
        // The popup is built once from a snapshot of regionList, so options added later are not
        // shown.
        if (popRegion == null) {
            SimpleAdapter adapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<>(regionList));
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRegion.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            adapter.setOnItemClickListener(filterRegionAdapterListener);
            recyclerView.setAdapter(adapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R
                    .dimen.dp0);
            // Full-screen popup with focus, so it takes touches and the back key while open.
            popRegion = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popRegion.setAnimationStyle(android.R.style.Animation_Dialog);
            popRegion.setOutsideTouchable(true);
            popRegion.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x0000000);
            popRegion.setBackgroundDrawable(dw);
            popRegion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivLevel);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popRegion, layLevel);
    }

    //  当前的筛选地区
    String           curRegion = "全部";

    MultiItemTypeAdapter.OnItemClickListener filterCityAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            curCityVo = datas.get(position);
            if (TextUtils.equals(curCityVo.city, ALL)) {
                popRegion.dismiss();
                tvRegion.setText(ALL);
                filterDataList();
            } else {
                districtAdapter.setDatas(new ArrayList<>(regionMap.get(curCityVo)));
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo bean, int position, int viewID) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener filterDistrictAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>
            () {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            curDistrictVo = datas.get(position);
            popRegion.dismiss();
            tvRegion.setText(curDistrictVo.district);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo bean, int position, int viewID) {

        }
    };

    /**
     * Region selection writes curRegion, closes the popup, shows the choice on the tab and filters
     * again.
     */
    MultiItemTypeAdapter.OnItemClickListener filterRegionAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>()
            {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            curRegion = datas.get(position);
            popRegion.dismiss();
            tvRegion.setText(curRegion);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String bean, int position, int viewID) {

        }
    };
    /**
     * Level selection stores the chosen text, which filterDataList compares with orgLevelText;
     * choosing ALL turns this filter off.
     */
    MultiItemTypeAdapter.OnItemClickListener filterLevelAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>
            () {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            curLevel = datas.get(position);
            popLevel.dismiss();
            tvLevel.setText(curLevel);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String bean, int position, int viewID) {

        }
    };
    /**
     * Type selection stores the chosen text, which is compared with orgNatureText.
     */
    MultiItemTypeAdapter.OnItemClickListener filterTypeAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            curType = datas.get(position);
            popType.dismiss();
            tvType.setText(curType);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String bean, int position, int viewID) {

        }
    };

    /**
     * 等级
     */
    PopupWindow          popLevel;
    /**
     * Builds the level popup once and shows it below the level tab on every later call.
     */
    private void showLevelPop() {
        if (popLevel == null) {
            // Copies levelList at first open; since initList fills the sets only once per
            // activity, the copy stays current.
            SimpleAdapter adapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<>(levelList));
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            // The popup fills the screen; tapping its root view outside the list closes it.
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLevel.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            adapter.setOnItemClickListener(filterLevelAdapterListener);
            recyclerView.setAdapter(adapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R
                    .dimen.dp0);
            popLevel = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popLevel.setAnimationStyle(android.R.style.Animation_Dialog);
            popLevel.setOutsideTouchable(true);
            popLevel.setFocusable(true);
            // A fully transparent background drawable; PopupWindow needs one on older Android
            // versions so outside touches and the back key close it.
            ColorDrawable dw = new ColorDrawable(0x0000000);
            popLevel.setBackgroundDrawable(dw);
            // Any close path, whether a selection, an outside tap or a second tap on the tab,
            // restores the level tab's look here.
            popLevel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivLevel);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popLevel, layLevel);
    }

    /**
     * 类型
     */
    PopupWindow          popType;

    /**
     * Same lazy build and drop-down as showLevelPop, for the type options.
     */
    private void showTypePop() {
        if (popType == null) {
            SimpleAdapter adapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<>(typeList));
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popType.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            adapter.setOnItemClickListener(filterTypeAdapterListener);
            recyclerView.setAdapter(adapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R
                    .dimen.dp0);
            popType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popType.setAnimationStyle(android.R.style.Animation_Dialog);
            popType.setOutsideTouchable(true);
            popType.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x0000000);
            popType.setBackgroundDrawable(dw);
            popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvType.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivType);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popType, layType);
    }

    /**
     * Label for the "no filter" option; it is both shown in the popups and compared in
     * filterDataList.
     */
    final String ALL = "全部";
    /**
     * Both selections start at ALL, so the first filterDataList call keeps every organisation.
     */
    String curLevel = ALL;
    String curType = ALL;

    /**
     * Rebuilds the visible list from dataList using all three selections at once. For example,
     * with curLevel ALL and curType X, only rows whose orgNatureText is X remain.
     */
    private void filterDataList() {
        // Before the first successful load there is nothing to filter, and the adapter is left as
        // it is.
        if (dataList == null) {
            return;
        }

        ArrayList<OrgBaseVo> newData = new ArrayList<>();
        for (OrgBaseVo orgBaseVo : dataList) {
            // A row passes when its level and type equal the selections, or when the matching
            // selection is ALL.
            if ((TextUtils.equals(orgBaseVo.orgLevelText, curLevel) || TextUtils.equals(ALL, curLevel)) &&
                    (TextUtils.equals(orgBaseVo.orgNatureText, curType) || TextUtils.equals(ALL, curType))) {
                // The region check applies only when city filtering is enabled; ifCurCity decides
                // the match when a city other than ALL is chosen.
                if (BuildConfigUtil.isOrgFilterCity) {
                    if (TextUtils.equals(ALL, curRegion) || orgBaseVo.ifCurCity(curRegion)) {
                        newData.add(orgBaseVo);
                    }
                } else {
                    newData.add(orgBaseVo);
                }
            }
        }

        // Only the adapter changes; dataList keeps the unfiltered result for the next change of
        // filter.
        adapter.setDatas(newData);
    }
    
    private boolean isSelectDistrict(OrgBaseVo orgBaseVo, BaseRegionVo regionVo) {
        if (!TextUtils.equals(regionVo.district, ALL)) {
            return TextUtils.equals(orgBaseVo.district, regionVo.regionCode);
        } else {
            //  将当前城市中的所有区都纳入在内
            return RegionUtil.isDistrictInCity(orgBaseVo.district, regionVo.regionCode);
        }
    }

    /**
     * Tapping an organisation opens its department list, passing the same patient on.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // Organisations without bookable doctors stay in the list, dimmed by MyAdapter, but
            // cannot be opened.
            if (!datas.get(position).isHasCodeSrouce()) {
                showToast("该社区7日内没有可以挂号的医生");
                return;
            }
            Intent intent = new Intent(baseContext, AppointDeptActivity.class);
            intent.putExtra("item", datas.get(position));
            intent.putExtra("userInfo", userInfoVo);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo bean, int position, int viewID) {

        }
    };

    @Override
    public void findView() {
        findActionBarWithWhiteBack("选择医院");
        // Search action in the action bar; it hands the search screen the rows shown right now, so
        // an active filter narrows the search too.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void postImageView(ImageView imageView) {
                imageView.setBackgroundResource(R.drawable.ripple_gray);
            }

            @Override
            public void performAction(View view) {
                if (adapter != null && !adapter.isEmpty()) {
                    Intent intent = new Intent(baseContext, AppointOrgSearchActivity.class);
                    intent.putExtra("hint", "搜索医院");
                    // Wrapped in an ArrayList so the list can travel in the Intent as a
                    // Serializable extra.
                    intent.putExtra("data_list", new ArrayList<>(adapter.getDatas()));
                    intent.putExtra("userInfo", userInfoVo);
                    startActivity(intent);
                } else {
                    showToast(R.string.data_null);
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_searchbar_search;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void postTextView(TextView textView) {

            }
        });
        initPtrFrameLayout();
        setEnable(false);

        // The adapter starts with no data, so isEmpty reports true until taskGetData succeeds.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R
                .dimen.dp0);
        recyclerview.setAdapter(adapter);

        LocalDataUtil.getInstance().getAppointRule();
        tvRule.setVisibility(View.GONE);

        // The region tab is hidden, so only the level and type filters can be reached from the
        // screen.
        layRegion.setVisibility(View.GONE);
    }

    /**
     * Loads the organisations for userInfoVo.mpiId. Pull-to-refresh calls it again, replacing the
     * list but not the filter options.
     */
    private void taskGetData() {
        // The service and method are chosen by request headers; the access token is read from the
        // application at call time.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("X-Service-Id", "cas.registrationService");
        arrayMap.put("X-Service-Method", "findAreaOrgCY");
        arrayMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> list = new ArrayList<>();
        // The request body is a one-element array holding the patient's mpiId.
        list.add(userInfoVo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", arrayMap, list, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>
                () {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A reply can arrive without being successful; that case shows the server's
                // message and then reuses the failure path to show the error view.
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        // Sorting, when enabled, uses OrgBaseVo's own ordering and runs before the
                        // tagging loop, so tags land where the sorted list changes from one status
                        // to the other.
                        if (BuildConfigUtil.isAppointOrgSort) {
                            Collections.sort(result.data);
                        }

                        // Tags every status-1 row, then the first status-2 row after one of them,
                        // and stops there. For example, statuses [1,1,2,2] tag rows 0, 1 and 2 and
                        // leave row 3 bare; [2,1,2] leaves row 0 bare because no signed row came
                        // before it.
                        boolean flag = false;
                        for (OrgBaseVo orgBaseVo : result.data) {
                            // 签约机构打上签约标签，其后第一个非签约机构打上非签约标签
                            if (orgBaseVo.orgStatus == 1) {
                                orgBaseVo.extra = "签约机构";
                                flag = true;
                            } else if (orgBaseVo.orgStatus == 2 && flag) {
                                orgBaseVo.extra = "非签约机构";
                                break;
                            }
                        }

                        // The list shows the full result at once; any active filter is not
                        // re-applied on refresh.
                        adapter.setDatas(result.data);
                        dataList = result.data;
                        initList(result.data);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            // Network errors and unsuccessful replies both end here: the refresh indicators stop
            // and the error view replaces the list.
            @Override
            public void onFaile(Throwable t) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Builds the filter options from the first non-empty result. Once hasFilterData is set, later
     * refreshes skip this method, so the options stay fixed for the life of the activity.
     */
    private void initList(final ArrayList<OrgBaseVo> datas) {
        if (datas != null && !datas.isEmpty() && !hasFilterData) {
            levelList.clear();
            typeList.clear();
            regionList.clear();
            regionMap.clear();
            // ALL goes in before any data, so the LinkedHashSets keep it first and a server value
            // equal to ALL is not added twice.
            levelList.add(ALL);
            typeList.add(ALL);
            regionList.add(ALL);
            regionMap.put(new BaseRegionVo(ALL), null);

            // The first subscribeOn runs the loop on an io thread, observeOn brings onComplete
            // back to the main thread, and bindUntilEvent disposes the work if the activity is
            // destroyed first.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    if (BuildConfigUtil.isOrgFilterCity) {
                        RegionCache.getInstance();
                    }

                    // Empty level and type texts are skipped, so they never appear as options.
                    for (OrgBaseVo orgBaseVo : datas) {
                        if (!TextUtils.isEmpty(orgBaseVo.orgLevelText)) {
                            levelList.add(orgBaseVo.orgLevelText);
                        }
                        if (!TextUtils.isEmpty(orgBaseVo.orgNatureText)) {
                            typeList.add(orgBaseVo.orgNatureText);
                        }

                        // District codes are resolved through RegionCache; codes it cannot map to
                        // both a district and a city are skipped and add no region option.
                        if (!TextUtils.isEmpty(orgBaseVo.district) && BuildConfigUtil.isOrgFilterCity) {
                            BaseRegionVo districtByDistrictCode = RegionCache.getInstance().getDistrictByDistrictCode(orgBaseVo
                                    .district);
                            BaseRegionVo cityByDistrictCode = RegionCache.getInstance().getCityByDistrictCode(orgBaseVo.district);
                            if (districtByDistrictCode == null || cityByDistrictCode == null) {
                                continue;
                            }

                            // regionList holds only city names, while regionMap keeps the city
                            // objects and their districts.
                            regionList.add(cityByDistrictCode.city);
                            // A new city starts its set with a pseudo district marked ALL, which
                            // stands for every district of that city.
                            if (regionMap.containsKey(cityByDistrictCode)) {
                                regionMap.get(cityByDistrictCode).add(districtByDistrictCode);
                            } else {
                                LinkedHashSet<BaseRegionVo> strings = new LinkedHashSet<>();
                                BaseRegionVo cityVo = new BaseRegionVo();
                                cityVo.district = ALL;
                                cityVo.regionCode = cityByDistrictCode.regionCode;
                                strings.add(cityVo);
                                regionMap.put(cityByDistrictCode, strings);
                            }
                        }
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object value) {

                        }

                        // An error leaves hasFilterData false, so the filter tabs keep showing the
                        // preparing toast.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Turns the filter tabs on only after every option has been collected.
                            hasFilterData = true;
                        }
                    });
        }
    }

    /**
     * Pull-to-refresh reloads from the server; the current filter selections are kept, but the
     * list is shown unfiltered.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Reports on the rows currently shown, so a filter that matches nothing also counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread when an appointment has been submitted, and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }

    /**
     * Binds one organisation row; it holds no state of its own.
     */
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        private MyAdapter() {
            // Starts with no data; taskGetData and filterDataList supply it through setDatas.
            super(R.layout.item_appoint_org, null);
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            TextView tvExtra = holder.getView(R.id.tvExtra);

            // The level line is hidden when the organisation has no level text, rather than shown
            // empty.
            tvName.setText(StringUtil.notNull(item.orgFullName));
            tvLevel.setText(StringUtil.notNull(item.orgLevelText));
            tvAddress.setText(StringUtil.notNull(item.orgAddress, "无"));

            tvExtra.setText(item.extra);


            // Only rows tagged by taskGetData's loop show the signed or unsigned label.
            tvExtra.setVisibility(TextUtils.isEmpty(item.extra) ? View.GONE : View.VISIBLE);

            tvLevel.setVisibility(!TextUtils.isEmpty(item.orgLevelText) ? View.VISIBLE : View.GONE);

            // Organisations without bookable doctors are drawn at 70% opacity with a grey name,
            // matching the toast adapterListener shows when they are tapped.
            holder.getConvertView().setAlpha(item.isHasCodeSrouce() ? 1f : 0.7f);
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), item.isHasCodeSrouce() ? R.color.colorPrimary
                    :R.color.gray_text));
        }
    }
}
