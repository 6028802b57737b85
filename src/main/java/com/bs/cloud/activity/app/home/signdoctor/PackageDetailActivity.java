/*
 * Shows the details of one service package. It reads the package passed in the "packageVo" extra,
 * asks the server for the full record, then fills the header text views, a row of price cells and
 * a list of the package's service items. onCreate loads the price type codes and their display
 * names from two parallel resource arrays before findView and taskGetData run, because
 * updatePriceArea indexes both arrays together. taskGetData is also the pull-to-refresh handler,
 * and each successful load clears the price row and replaces the list data, so repeated loads do
 * not stack views.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.ServiceDetailVo;
import com.bs.cloud.model.signdoctor.ServiceItemVo;
import com.bs.cloud.model.signdoctor.ServicePackagePriceVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageDetailActivity extends BaseFrameActivity {

    /**
     * Price type codes as they appear in the discountType field of the server's discount entries.
     * The standard price never gets a cell of its own, and the self-pay price is computed from it.
     */
    public static final String TYPE_BIAOZHUN = "4";//标准价
    public static final String TYPE_ZIFEI = "5";//自费价
    public static final String TYPE_SHEBAO = "1";//社保价
    public static final String TYPE_NONGHE = "2";//农合价
    public static final String TYPE_QITA = "3";//其它


    RecyclerView recyclerview;
    ExpandableTextView tvIntro;
    TextView tvPrice;
    TextView tvSuit;
    TextView tvDate;
    private LinearLineWrapLayout layApp;

    ServicePackageVo packageVo;

    /**
     * Parallel arrays from resources: priceTypes[i] is a type code and priceValues[i] is its
     * label. An empty label falls back to the server's text for that type.
     */
    private String[] priceTypes;
    private String[] priceValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_package_detail);
        priceTypes = getResources().getStringArray(R.array.serviceprice_type);
        priceValues = getResources().getStringArray(R.array.serviceprice_value);
        // findView reads spPackName and taskGetData reads spPackId from this object, so the extra
        // has to be in the intent before either runs.
        packageVo = (ServicePackageVo) getIntent().getSerializableExtra("packageVo");
        findView();
        taskGetData();
    }

    MyAdapter adapter;

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(packageVo.spPackName));
        actionBar.setBackAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        tvIntro = findViewById(R.id.tvIntro);
        tvPrice = findViewById(R.id.tvPrice);
        tvSuit = findViewById(R.id.tvSuit);
        tvDate = findViewById(R.id.tvDate);
        layApp = findViewById(R.id.layApp);
        initPtrFrameLayout();
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Loads the package record. The service id and method go in headers with the user's access
     * token, and the package id, converted to an Integer, is the only body parameter.
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.spPakcService");
        headers.put("X-Service-Method", "getSpPackInfo");
        headers.put("X-Access-Token", application.getAccessToken());

        List<Object> params = new ArrayList<>();
        params.add(Integer.valueOf(packageVo.spPackId));

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ServiceDetailVo.class, new NetClient.Listener<ServiceDetailVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ServiceDetailVo> resultModel) {
                refreshComplete();
                // A server-side failure shows its toast and then reuses onFaile with a null
                // throwable, so both kinds of failure end in the error view.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        setView(resultModel.data.spPack);
                        updatePriceArea(resultModel.data);
                        // setDatas replaces the list contents with this package's service items on
                        // every load.
                        adapter.setDatas(resultModel.data.spServices);

                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(final Throwable e) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Builds one cell per price type except the standard one. The first pass collects each type's
     * discount amount and sums them. The standard price then comes from the package price, and the
     * self-pay price is the standard price minus that sum. Example: a package price of 120 with
     * discounts of 30 for type 1 and 20 for type 2 gives a self-pay cell of 70.00. Other types
     * with no discount entry show 0.00.
     */
    private void updatePriceArea(ServiceDetailVo data) {
        // The cell count is the number of price types minus one, because the standard type is
        // skipped; createAppView divides the screen width by it.
        int discounts = priceTypes.length;

        //添加视图
        HashMap<String, Float> priceMap = new HashMap<>();
        // Every priceTypes code that has a matching discount entry adds its amount to this sum.
        float others_money = 0;
        for (int i = 0; i < priceTypes.length; i++) {
            String type = priceTypes[i];
            ServicePackagePriceVo servicePriceVo = getpriceDiscount(data, type);
            if (servicePriceVo == null)
                continue;
            try {
                float discountAmount = (float) servicePriceVo.discountAmount;
                priceMap.put(type, discountAmount);
                others_money += discountAmount;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (data != null && data.spPack != null) {
            try {
                // When the package record is present, the standard price is taken from the
                // package's own price and replaces any discount amount stored for type 4.
                priceMap.put(TYPE_BIAOZHUN, (float) data.spPack.price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Self-pay is the standard price minus the summed discounts. With no discount entries at
        // all it equals the package price.
        priceMap.put(TYPE_ZIFEI, priceMap.get(TYPE_BIAOZHUN) - others_money);

        // Clearing first keeps a refresh from appending a second row of cells.
        layApp.removeAllViews();
        for (int i = 0; i < priceTypes.length; i++) {
            String type = priceTypes[i];
            String typeName = priceValues[i];
            ServicePackagePriceVo servicePriceVo = getpriceDiscount(data, type);
            // Labels come from priceValues. An empty label takes the server's discountTypeText for
            // that type, or "其它" when the server sent no entry for it.
            if (TextUtils.isEmpty(typeName)) {
                if (servicePriceVo != null) {
                    typeName = servicePriceVo.discountTypeText;
                } else {
                    typeName = "其它";
                }
            }
            // A type missing from priceMap prints as 0. The value goes through a string and back
            // to a float before formartFloat pads it to two decimals, so 70.5 becomes "70.50".
            String price = "" + (priceMap.get(type) != null ? priceMap.get(type) : 0);
            price = formartFloat(Float.parseFloat(price));

            if (!TextUtils.equals(type, TYPE_BIAOZHUN)) {
                View height = null;
                // The standard type never reaches this branch, so only the self-pay cell gets the
                // orange amount color. All other cells use the default color from the
                // three-argument overload.
                if (TextUtils.equals(type, TYPE_BIAOZHUN) || TextUtils.equals(type, TYPE_ZIFEI)) {
                    height = createAppView(typeName, price, discounts - 1, ContextCompat.getColor(baseContext, R.color.orange));
                } else {
                    height = createAppView(typeName, price, discounts - 1);
                }
                layApp.addView(height);
            }

        }

    }

    /**
     * Formats with the pattern "0.00", which rounds to two decimals and pads with zeros, so 3
     * becomes "3.00". On an exception it returns "0.00".
     */
    private String formartFloat(float f) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        double d = f;
        try {
            return df.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            return "0.00";
        }
    }

    /**
     * Returns the first discount entry whose discountType equals the given code. It returns null
     * when the record, its discount list or a match is missing. Later entries with the same code
     * are ignored.
     */
    private ServicePackagePriceVo getpriceDiscount(ServiceDetailVo data, String type) {
        if (data == null || data.baseServiceDiscounts == null || data.baseServiceDiscounts.size() == 0) {
            return null;
        }
        for (ServicePackagePriceVo priceVo : data.baseServiceDiscounts) {
            if (TextUtils.equals(priceVo.discountType, type)) {
                return priceVo;
            }
        }
        return null;
    }

    /**
     * Overload that uses black_text2 for the amount, used by every cell except self-pay.
     */
    View createAppView(String txt, String txt_content, int discounts) {
        return createAppView(txt, txt_content, discounts, ContextCompat.getColor(baseContext, R.color.black_text2));
    }

    View createAppView(String txt, String txt_content, int discounts, int moneyColor) {
        // Each cell gets an equal share of the screen width. With five price types there are four
        // cells, so a 1080-pixel screen gives each one 270 pixels.
        int itemWidth = AppApplication.getWidthPixels() / discounts;

        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.inflate_service_discounts, null);
        LinearLineWrapLayout.LayoutParams param = new LinearLineWrapLayout.LayoutParams(itemWidth, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        TextView tvName = (TextView) layout.findViewById(R.id.tv_name);
        TextView tvMoney = (TextView) layout.findViewById(R.id.tv_money);

        tvName.setText(txt);
        // The amount is shown after a currency sign.
        tvMoney.setText("￥" + StringUtil.notNull(txt_content));
        tvMoney.setTextColor(moneyColor);
        layout.setLayoutParams(param);
        return layout;
    }

    /**
     * Fills the header from the package record; a null record leaves the views unchanged. The
     * validity period is shown as a count of days.
     */
    private void setView(ServicePackageVo spPackVo) {
        if (spPackVo == null) {
            return;
        }
        tvIntro.setText(StringUtil.notNull(spPackVo.packDesc));
        tvPrice.setText(spPackVo.getPriceStr());
        tvSuit.setText(StringUtil.notNull(spPackVo.suitableObjectText));
        tvDate.setText(spPackVo.validPeriod + "天");
    }

    /**
     * Click handlers for the service item list. All three do nothing, and long clicks are not
     * consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamVo info, int position, int itemPosition) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view,
                                       ViewHolder holder, List<TeamVo> datas, int position) {
            return false;
        }
    };

    /**
     * Binds each service item row. "无" is passed as the fallback text for name and description,
     * and the count and validity lines are built from the item's times and validPeriod.
     */
    static class MyAdapter extends CommonAdapter<ServiceItemVo> {

        public MyAdapter() {
            super(R.layout.item_service_package_item, null);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceItemVo info, int pos) {
            TextView tvName = holder.getView(R.id.tvName);
            ExpandableTextView tvDesc = holder.getView(R.id.tvDesc);
            TextView tvCount = holder.getView(R.id.tvCount);
            TextView tvDate = holder.getView(R.id.tvDate);

            tvName.setText(StringUtil.notNull(info.serviceName, "无"));
            tvDesc.setText(StringUtil.notNull(info.serviceDesc, "无"));
            // times is parsed as an integer. Any count above 500 displays as unlimited, so 999
            // reads as unlimited while 12 reads as "12次".
            if (Integer.valueOf(info.times) > 500) {
                tvCount.setText("服务次数：不限次数");
            } else {
                tvCount.setText("服务次数：" + info.times + "次");
            }

            tvDate.setText("有效期  " + info.validPeriod + "天");


        }
    }

    /**
     * Pull-to-refresh reruns the same request, which rebuilds the price row and replaces the list.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Always reports true to the base class, whatever the list holds.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
