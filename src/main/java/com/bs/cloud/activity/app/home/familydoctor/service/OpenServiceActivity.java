/*
 * Shows a signed family-doctor service package for the person passed in the intent. It loads that
 * person's packages, lets the user pick one from a horizontal strip or a header dropdown, then
 * loads the picked package's details to fill in the suitable-object text, the price breakdown and
 * the service item list. The chain runs from taskServicePackage to setSinglePackege, then to
 * taskServicePackageDetails, which feeds updatePriceArea and the item adapter. The shown package
 * and its loaded details live in fields. The header dropdown, the price-detail link and the item
 * click handler read those fields later, so they always act on whatever package loaded last.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.model.BaseModel;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.customview.CustomViews;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.order.ServiceItemsVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceItemDiscountsVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceServiceItemDetailsVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceServicePackageVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通服务医生
 */
public class OpenServiceActivity extends BaseFrameActivity {
    /**
     * Read from the launching intent. findView and taskServicePackage dereference it, so the extra
     * must be present before onCreate reaches them.
     */
    private QuerySignListVo querySignListVo;
    public static final String TYPE_SHEBAO = "1";//	社保支付
    public static final String TYPE_NONGHE = "2";//	农合报销
    public static final String TYPE_QITA = "3";//	其他支付
    public static final String TYPE_BIAOZHUN = "4";//	标准价格
    public static final String TYPE_ZIFEI = "5";//自费价格

    /**
     * Parallel arrays indexed by the same i in updatePriceArea. priceTypes[i] is a discount type
     * code matched against discountType, and priceValues[i] is its label, so priceValues must be
     * at least as long as priceTypes.
     */
    private String[] priceTypes;
    private String[] priceValues;
    private RecyclerView recyclerview;
    private RecyclerView recyclerviewItem;
    private OpenServiceAdapter adapter;
    private ServiceItemAdapter itemAdapter;
    private TextView tv_suitableObjectText;
    private ExpandableTextView tvIntro;
    private TextView tv_total_money;
    private LinearLineWrapLayout layApp;
    /**
     * The package currently shown in the header. setSinglePackege sets it, and the price-detail
     * link passes it on.
     */
    ServiceServicePackageVo mServiceServicePackageVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_service);
        // The price arrays load before any request so that updatePriceArea can use them when
        // details arrive.
        priceTypes = getResources().getStringArray(R.array.serviceprice_type);
        priceValues = getResources().getStringArray(R.array.serviceprice_value);
        // getIntentData must run before findView, which reads querySignListVo.personName for the
        // title.
        getIntentData();
        findView();
        initServicePackage();
        initServiceItem();
        // Starts the load chain; the detail request is fired later from setSinglePackege once
        // packages arrive.
        taskServicePackage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntentData reads the new extra. Only the field changes
        // here; later requests and the service-plan action then use the new person.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        // This title is replaced further down by the person's name.
        actionBar.setTitle("服务详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        // Text-only action with no drawable; it opens the service plan for the same signed person.
        actionBar.addAction(new DallavanActionBar.Action() {

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "服务计划";
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, ServicePlanOneselfActivity.class);
                intent.putExtra("querySignListVo", querySignListVo);
                startActivity(intent);
            }
        });


        initPtrFrameLayout();
        setEnable(false);
        tv_suitableObjectText = (TextView) findViewById(R.id.tv_suitableObjectText);
        tvIntro = (ExpandableTextView) findViewById(R.id.tvIntro);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);
        // The shown title ends up being the person's name, which needs querySignListVo to be set.
        actionBar.setTitle(querySignListVo.personName);
        EffectUtil.addClickEffect(findViewById(R.id.os_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the package and details as they are at click time; the details field
                // stays null until a detail request succeeds.
                bundle.putSerializable("Key1", mServiceServicePackageVo);
                bundle.putSerializable("Key2", serviceServiceItemDetailsVo);
                IntentHelper.openClass(baseContext, OpenServicePriceDetailAct.class, bundle);
            }
        });
    }


    //设置套餐名称
    public void setSinglePackege(final List<ServiceServicePackageVo> list) {
        // Only element 0 is shown. Callers pass either the full package list on first load, where
        // element 0 was pre-checked, or a one-element list holding the picked package.
        ServiceServicePackageVo servicePackageVo = list.get(0);
        mServiceServicePackageVo = servicePackageVo;
        setText(android.R.id.text1, servicePackageVo.getSpPackNameLeft())
                .setTextColor(ContextCompat.getColor(baseContext, R.color.colorPrimary));

        setText(android.R.id.text2, servicePackageVo.getSpPackNameRight());
        // Each selection fires a fresh detail request, which refills the prices and items for this
        // package.
        taskServicePackageDetails("" + servicePackageVo.signPackId);
        // text2 is set a second time only to get the TextView back, because its parent row hosts
        // the dropdown.
        TextView text2 = setText(android.R.id.text2, servicePackageVo.getSpPackNameRight());
        final RelativeLayout relativeLayout = (RelativeLayout) text2.getParent();
        // The row starts with two children, text1 and text2. Adding the arrow makes three, so the
        // arrow and click listener are installed only on the first call. The popup therefore keeps
        // the list from that call, which is the full list from taskServicePackage.
        if (relativeLayout.getChildCount() == 2) {
            final ImageView imageView = new ImageView(baseContext);
            relativeLayout.setBackgroundResource(R.drawable.list_selector);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay covers the screen while the popup is open; both the selection
                    // callback and the dismiss listener hide it again.
                    findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                    PopupWindow popup = OpenServicePopwindow.showPopWindow(
                            baseActivity,
                            relativeLayout,
                            list,
                            new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    // The popup delivers the picked package in msg.obj. Wrapping
                                    // it in a list reuses setSinglePackege, which skips the arrow
                                    // setup now that the row has three children.
                                    ServiceServicePackageVo servicePackageVo = (ServiceServicePackageVo) msg.obj;
                                    ArrayList<ServiceServicePackageVo> arrayList = new ArrayList<>();
                                    arrayList.add(servicePackageVo);
                                    setSinglePackege(arrayList);
                                    imageView.setRotation(0);
                                    findViewById(R.id.overlay).setVisibility(View.GONE);
                                    return false;
                                }
                            });

                    // The arrow points up while the list is open.
                    imageView.setRotation(-180);

                    // Covers closing without a pick, such as an outside tap. A pick also dismisses
                    // the popup, so this runs as well and repeats the reset.
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            imageView.setRotation(0);
                            findViewById(R.id.overlay).setVisibility(View.GONE);
                        }
                    });
                }
            });

            imageView.setImageResource(R.drawable.arrow_gray_down);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The arrow sits at the right edge of the row, vertically centred.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(imageView, layoutParams);
        }
    }

    private void getIntentData() {
        querySignListVo = (QuerySignListVo) getIntent().getSerializableExtra("querySignListVo");
    }

    private void initServicePackage() {
        // Horizontal strip of package titles.
        recyclerview = (RecyclerView) findViewById(R.id.recyclerviewPackage);
        RecyclerViewUtil.initLinearH(baseContext, recyclerview, R.color.transparent, R.dimen.dip_10);

        adapter = new OpenServiceAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    private void initServiceItem() {
        // Vertical list of service items, with nested scrolling turned off so it scrolls with its
        // enclosing container.
        recyclerviewItem = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerviewItem, R.color.bg, R.dimen.dip_1);

        itemAdapter = new ServiceItemAdapter();
        itemAdapter.setOnItemClickListener(itemItemClickListener);
        recyclerviewItem.setAdapter(itemAdapter);
        recyclerviewItem.setNestedScrollingEnabled(false);
    }

    /**
     * Renders package titles: the one with isCheck set gets the highlight colour and background,
     * and every other one gets the plain style.
     */
    static class OpenServiceAdapter extends CommonAdapter<ServiceServicePackageVo> {

        public OpenServiceAdapter() {
            super(R.layout.item_service_package_title);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceServicePackageVo servicePackageVo, int position) {
            TextView textView = holder.getView(R.id.tv_service_package);
            textView.setText(servicePackageVo.spPackName);
            if (servicePackageVo.isCheck) {
                textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg1));
                textView.setBackgroundResource(R.drawable.white_wide_transparent_n_other);

            } else {
                textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text2));
                textView.setBackgroundResource(R.drawable.white_wide_half_transparent_n);
            }
        }
    }

    /**
     * One row per service item, showing the appointment badge, a progress view, the numbered name,
     * the remaining and total counts, and a shortened description.
     */
    static class ServiceItemAdapter extends CommonAdapter<ServiceItemsVo> {

        public ServiceItemAdapter() {
            super(R.layout.item_open_service_item);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceItemsVo serviceItemsVo, int position) {
            CustomViews cv_progress = holder.getView(R.id.cv_progress);
            TextView tv_item_name = holder.getView(R.id.tv_item_name);
            TextView tv_instructions = holder.getView(R.id.tv_instructions);
            TextView tv_evaluate = holder.getView(R.id.tv_evaluate);
            TextView tv_remainTimes = holder.getView(R.id.tv_remainTimes);
            TextView tv_times = holder.getView(R.id.tv_times);

            // An item is bookable only when it allows appointments and isRemainTimes() is false;
            // every other case gets the grey not-bookable badge.
            if (serviceItemsVo.isAppointmentFlag() && !serviceItemsVo.isRemainTimes()) {
                tv_evaluate.setText("可预约");
                tv_evaluate.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
                tv_evaluate.setBackgroundResource(R.drawable.yellow_bigcorners_n);
            } else {
                tv_evaluate.setText("不可预约");
                tv_evaluate.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
                CommonUtil.setBackgroudShape(tv_evaluate, R.color.grey_stroke, 30);
            }
            cv_progress.setProgress(serviceItemsVo.giveProgress());
            // Numbering is one-based, so position 0 shows as "1  name".
            tv_item_name.setText((position + 1) + "  " + serviceItemsVo.serviceName);
            tv_remainTimes.setText(serviceItemsVo.giveRemainTimes());
            tv_times.setText(serviceItemsVo.giveTimes());
            tv_instructions.setText(CommonUtil.ellipsizeString(serviceItemsVo.serviceDesc, tv_instructions));

            // Expired items override the badge set above and turn the progress colours grey.
            if (serviceItemsVo.isFinishFlag()) {
                tv_evaluate.setText("已过期");
                CommonUtil.setBackgroudShape(tv_evaluate, R.color.grey_stroke, 30);
                int bgColor = 0x22fafafa;
                cv_progress.setMbgColor(new int[]{bgColor, bgColor});
                cv_progress.setmProgressColor(new int[]{Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY});
            }
            // Alpha is set in both cases because rows are recycled. Without resetting it to 1, a
            // row once used for an expired item would stay faded.
            holder.getConvertView().setAlpha(serviceItemsVo.isFinishFlag() ? 0.7f : 1f);
        }
    }

    /**
     * Single selection: clears isCheck on every package, marks the clicked one, loads it, then
     * redraws the strip so only that one is highlighted.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServiceServicePackageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceServicePackageVo> data, int position) {
            for (ServiceServicePackageVo servicePackageVo : data) {
                servicePackageVo.isCheck = false;
            }
            data.get(position).isCheck = true;
            ArrayList<ServiceServicePackageVo> arrayList = new ArrayList<>();
            arrayList.add(data.get(position));
            setSinglePackege(arrayList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServiceServicePackageVo servicePackageVo, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceServicePackageVo> data, int position) {
            return false;
        }
    };
    /**
     * Opens the detail page for the tapped item, reading the package details loaded last. The item
     * is looked up by position through giveServiceItemsVo on those details.
     */
    MultiItemTypeAdapter.OnItemClickListener itemItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            Intent intent = new Intent(baseContext, ServiceDetailsActivity.class);
            intent.putExtra("querySignListVo", querySignListVo);
            intent.putExtra("signPackId", serviceServiceItemDetailsVo.signPackId);
            ServiceItemsVo serviceItemsVo = serviceServiceItemDetailsVo.giveServiceItemsVo(position);
            // The item's giveOrderState() result travels under the key appointmentFlag.
            intent.putExtra("appointmentFlag", serviceItemsVo.giveOrderState());
            intent.putExtra("spPackId", serviceServiceItemDetailsVo.spPackId);
            intent.putExtra("spPackName", serviceServiceItemDetailsVo.spPackName);
            intent.putExtra("signServiceId", serviceItemsVo.signServiceId);
            intent.putExtra("tel", serviceItemsVo.tel);
            intent.putExtra("spServiceId", serviceItemsVo.spServiceId);
            intent.putExtra("serviceName", serviceItemsVo.serviceName);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }
    };

    /**
     * Default-colour variant, used for the discount cells.
     */
    View createAppView(String name, String value, int divider) {
        return createAppView(name, value, divider, ContextCompat.getColor(baseContext, R.color.black_text2));
    }

    /**
     * @param name
     * @param value
     * @param divider 划分几分
     * @return
     */
    View createAppView(String name, String value, int divider, int color) {
        // Each cell gets an equal share of the screen width; with 1080 px and a divider of 5, each
        // cell is 216 px wide. This is integer division, so the divider must not be zero; callers
        // pass priceTypes.length.
        int widthPixels = AppApplication.getWidthPixels() / divider;
        LinearLayout linearLayout = (LinearLayout) View.inflate(baseContext, R.layout.inflate_service_discounts, null);
        LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvName = (TextView) linearLayout.findViewById(R.id.tv_name);
        TextView tvMoney = (TextView) linearLayout.findViewById(R.id.tv_money);
        tvName.setText(name);
        // The value goes through StringUtil.notNull before the currency sign is put in front of
        // it.
        tvMoney.setText("￥" + StringUtil.notNull(value));
        tvMoney.setTextColor(color);
        linearLayout.setLayoutParams(lp);
        return linearLayout;
    }

    /**
     * 签约服务包
     */
    private void taskServicePackage() {
        // The headers name the remote service and method and carry the access token; the body is a
        // one-element array holding the sign id.
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.signedPackService");
        params.put("X-Service-Method", "queryResSignPacklist");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> array = new ArrayList<>();
        array.add(querySignListVo.signId);

        NetClient.post(
                baseActivity,
                "*.jsonRequest",
                params,
                array,
                ServiceServicePackageVo.class,
                new NetClient.Listener<ArrayList<ServiceServicePackageVo>>() {
                    @Override
                    public void onSuccess(ResultModel<ArrayList<ServiceServicePackageVo>> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // On a non-empty result, the first package is pre-checked so the strip
                            // highlights the same package that setSinglePackege shows, element 0.
                            if (!result.isEmpty()) {
                                restoreView();
                                result.data.get(0).isCheck = true;
                                adapter.addDatas(result.data);
                                setSinglePackege(result.data);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showToast(result.getToast());
                            // A server-side failure is routed to the same error view as a network
                            // failure.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onPrepare() {
                        // Clearing first keeps a reload from appending to the old packages.
                        adapter.clear();
                        showLoadingView();
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        showErrorView();
                    }
                }
        );
    }

    /**
     * Details of the package loaded last. The item click handler and the price-detail link read
     * it; it is null until the first detail request succeeds.
     */
    private ServiceServiceItemDetailsVo serviceServiceItemDetailsVo;

    /**
     * 服务包详细服务
     */
    private void taskServicePackageDetails(String signPackId) {
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.signedPackService");
        params.put("X-Service-Method", "getResSignPackInfo");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> array = new ArrayList<>();
        // The body is a fixed first argument followed by the package id.
        array.add("hcn.chaoyang");
        array.add(signPackId);

        NetClient.post(
                baseActivity,
                "*.jsonRequest",
                params,
                array,
                ServiceServiceItemDetailsVo.class,
                new NetClient.Listener<ServiceServiceItemDetailsVo>() {
                    @Override
                    public void onSuccess(ResultModel<ServiceServiceItemDetailsVo> result) {
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                serviceServiceItemDetailsVo = result.data;
                                // Also covers a success result whose data is null.
                                if (serviceServiceItemDetailsVo == null) {
                                    showEmptyView();
                                    return;
                                }
                                // Falls back to the common empty-text string when the
                                // suitable-object text is missing.
                                tv_suitableObjectText.setText(StringUtil.notNull(result.data.suitableObjectText,getString(R.string.common_empty)));
                                updatePriceArea(result.data);
                                // itemAdapter was cleared in onPrepare, so after this it holds
                                // only the current package's items.
                                itemAdapter.addDatas(result.data.signServiceslist);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onPrepare() {
                        // Switching packages fires this again; clearing first drops the previous
                        // package's items.
                        itemAdapter.clear();
                        showLoadingView();
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        showErrorView();
                    }
                }
        );
    }

    //刷新费用
    private void updatePriceArea(ServiceServiceItemDetailsVo data) {
        //各种费用计算列表
        int length = priceTypes.length;
        // Maps each type code to an amount: first every listed type's discount amount, then the
        // standard price under TYPE_BIAOZHUN and the derived self-pay amount under TYPE_ZIFEI.
        Map<String, Float> arrayPrice = new HashMap<>();

        // Sum of all parsed discount amounts. An amount that fails to parse is logged and left out
        // of both the map and the sum.
        float totalAct = 0;
        /////计算费用
        for (int i = 0; i < priceTypes.length; i++) {
            String type = priceTypes[i];//服务类型
            ServiceItemDiscountsVo pricevo = getpriceDiscount(data, type);
            if (pricevo != null) {
                try {
                    float discountAmount = Float.valueOf(pricevo.discountAmount);
                    arrayPrice.put(type, discountAmount);
                    totalAct += discountAmount;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // The standard price comes from data.price, not from the discount list. It overwrites any
        // entry already stored under the same code.
        if (data != null && data.price != null) {
            try {
                arrayPrice.put(TYPE_BIAOZHUN, Float.valueOf(data.price));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //有些自费累计计算方式
        Float standardPrice = arrayPrice.get(TYPE_BIAOZHUN);
        // Self-pay is the standard price minus all discounts, with a missing standard price
        // counted as 0. Example: a price of 100 with discounts of 30 and 20 gives 100 - 50 = 50.
        // The result goes negative if the discounts exceed the price.
        float totalOwn = (standardPrice == null ? 0.0f : standardPrice) - totalAct;
        arrayPrice.put(TYPE_ZIFEI, totalOwn);
        ////显示累计
        layApp.removeAllViews();
        // The second pass draws one cell per listed type in array order, so a type without any
        // amount still gets a cell.
        for (int i = 0; i < priceTypes.length; i++) {
            String type = priceTypes[i];
            String valuename = priceValues[i];
            ServiceItemDiscountsVo pricevo = getpriceDiscount(data, type);
            // Label fallback: the resource label first, else the discount's own discountTypeText,
            // else a fixed catch-all text.
            if (TextUtils.isEmpty(valuename)) {
                if (pricevo != null) {
                    valuename = pricevo.discountTypeText;
                } else {
                    valuename = "其它";
                }
            }
            // Types with no entry in the map display as 0.00.
            String s = formartFloat(arrayPrice.get(type) == null ? 0.0f : arrayPrice.get(type));
            View addView = null;
            // The standard-price and self-pay cells are shown in orange; discount cells use the
            // default text colour.
            if (TextUtils.equals(type, TYPE_BIAOZHUN) || TextUtils.equals(type, TYPE_ZIFEI)) {
                addView = createAppView(valuename, s, length,
                        ContextCompat.getColor(baseContext, R.color.orange));
            } else {
                addView = createAppView(valuename, s, length);
            }
            // Cells are appended in order. After the loop, the header price shows totalOwn, the
            // self-pay amount, passed through BaseModel.getPrice.
            layApp.addView(addView);
        }
        //总费用
        setText(R.id.os_price, "￥" + new BaseModel().getPrice(totalOwn + ""));
    }

    private String formartFloat(float f) {
        // The pattern always keeps two decimals: 3 becomes 3.00 and 12.5 becomes 12.50.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        double d = f;
        try {
            return df.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only if formatting throws.
        return "0.00";
    }

    //获取累计费格式
    private ServiceItemDiscountsVo getpriceDiscount(ServiceServiceItemDetailsVo serviceSevriceItem, String type) {
        // Returns the first discount entry whose discountType equals the code. It returns null
        // when the details, the list or a match is missing; TextUtils.equals treats two nulls as
        // equal and a single null as unequal.
        if (serviceSevriceItem == null
                || serviceSevriceItem.baseServiceDiscount == null
                || serviceSevriceItem.baseServiceDiscount.size() == 0) {
            return null;
        }
        for (ServiceItemDiscountsVo servicevo : serviceSevriceItem.baseServiceDiscount) {
            if (TextUtils.equals(servicevo.discountType, type)) {
                return servicevo;
            }
        }

        return null;
    }

    @Override
    public boolean isEmpty() {
        // Always reports empty to the base class.
        return true;
    }

    @Override
    public void onRefresh() {

    }
}
