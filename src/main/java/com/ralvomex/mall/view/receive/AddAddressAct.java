/*
 * Screen for adding a new delivery address or editing one passed in the intent, bound to a
 * GoodsAddressModel. Province, city and district come from a separate chooser screen and arrive by
 * a local broadcast, which copies them into the model. Pressing save checks the typed fields,
 * writes them into the model and sends the model to the server with HttpReceiveAddress. On success
 * the screen finishes.
 */
package com.ralvomex.mall.view.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActAddNewGoodsAddressBinding;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.net.HttpReceiveAddress;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.ShSwitchView;

import okhttp3.Call;

/**
 * @Description 地址管理
 */
public class AddAddressAct extends MallBaseModelAct<MallActAddNewGoodsAddressBinding> implements
        View.OnClickListener {

    /**
     * The address being edited. It comes from the intent, or is created empty in initUI, and is
     * the single object the layout, the switch, the broadcast and the save request all work on.
     */
    private GoodsAddressModel mGoodsAddressModel;

    public final static String GOOD_ADDRESS_MODEL = "goods_address_model";

    /**
     * Intent extra that decides whether a new address starts out as the default.
     */
    public final static String ADDRESS_DEFAULT = "addressDefault";

    /**
     * Action of the broadcast that delivers the chosen region.
     */
    public final static String ADDRESS_BROADCAST = "addressBroadcast";

    /**
     * Registered in initUI and unregistered in onDestroy, so it only gets broadcasts while this
     * screen exists.
     */
    AddressBroadcast mBroadcast;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_add_new_goods_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        initUI();
    }

    private void handleIntent() {
        // Null when no address is passed, which tells initUI to open in add mode.
        mGoodsAddressModel = (GoodsAddressModel) getIntent().getSerializableExtra(GOOD_ADDRESS_MODEL);
    }

    private void initUI() {
        // The title says add or modify depending on whether an address was passed. The save text
        // on the right of the title bar goes to onClick.
        addActionBar(mGoodsAddressModel == null ? getResources().getString(R.string.goods_address_add) : getResources().getString(R.string.goods_address_modify)).getRight(getResources().getString(R.string.goods_address_save)).setOnClickListener(this);
        if (mGoodsAddressModel == null) {
            // A new address starts with every field empty and is not marked as chosen.
            mGoodsAddressModel = new GoodsAddressModel();
            mGoodsAddressModel.name.set("");
            mGoodsAddressModel.mobile.set("");
            mGoodsAddressModel.province.set("");
            mGoodsAddressModel.city.set("");
            mGoodsAddressModel.district.set("");
            mGoodsAddressModel.town.set("");
            mGoodsAddressModel.address = "";
            mGoodsAddressModel.area.set("");
            mGoodsAddressModel.isChoosed.set(false);
            // isDefault holds 1 or 0; for example, a true ADDRESS_DEFAULT extra makes it 1.
            mGoodsAddressModel.isDefault.set(getIntent().getBooleanExtra(ADDRESS_DEFAULT, false) ? 1 : 0);
        }

        addClickEffect(getModel().addGoodsAddressArea);
        getModel().setBean(mGoodsAddressModel);
        getModel().setClick(this);
        mBroadcast = new AddressBroadcast();
        // From Android 13 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // other apps cannot send it this broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcast, new IntentFilter(ADDRESS_BROADCAST), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcast, new IntentFilter(ADDRESS_BROADCAST));
        }
        ShSwitchView switchView = getModel().defaultAddress;
        // The switch shows isDefault and writes it back as 1 or 0, so the saved value follows the
        // switch.
        switchView.setOn(mGoodsAddressModel.isDefault.get() == 1);
        switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                mGoodsAddressModel.isDefault.set(isOn ? 1 : 0);
            }
        });
    }


    /**
     * When the text wraps onto more than one line it is aligned left, otherwise right. This is
     * checked again on every layout pass.
     */
    private void resetAreaPlace(final EditText view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getLineCount() > 1) {
                    view.setGravity(Gravity.LEFT);
                } else {
                    view.setGravity(Gravity.RIGHT);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Saving only happens when checkInput passes. A failed check has already shown its toast.
        if (view.getId() == R.id.title_bar_right_txt && checkInput()) {
            updateAddress();
        }
        if (view.getId() == R.id.add_goods_address_area) {
            // The region chooser is opened without a request code; its choice comes back through
            // AddressBroadcast.
            IntentHelper.openClass(mContext, ChooseProvinceAct.class);
        }

    }

    private void updateAddress() {
        showProgressDialog("");
        HttpReceiveAddress httpReceiveAddress = new HttpReceiveAddress(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int requestCode, String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSucsess(Call call, int requestCode, int code, String msg, NetResult result) {
                dismissProgressDialog();
                if (code == 0) {
                    // Sets result code 0 and closes the screen, but only when the server replies
                    // with code 0; otherwise the server's message is shown.
                    setResult(0);
                    finish();
                } else
                    showToast(msg);
            }
        });

        httpReceiveAddress.HttpUpdateAddressWithBean(mGoodsAddressModel);

    }

    /**
     * Checks the fields in order: name, mobile, area, detail. Each passing value is written into
     * the model at once, so a later failure leaves the earlier fields already updated.
     */
    public boolean checkInput() {
        String name = getModel().addGoodsAddressName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return false;
        }
        mGoodsAddressModel.name.set(name);
        String mobile = getModel().addGoodsAddressMobile.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            showToast("联系电话不能为空");
            return false;
        }
        if (!Utils.isMobile(mobile)) {
            showToast("不是合法的手机号码");
            return false;
        }
        mGoodsAddressModel.mobile.set(mobile);
        String area = getModel().addGoodsAddressArea.getText().toString();
        // The placeholder "请选择" counts as no area chosen.
        if (StringUtils.isEmpty(area) || area.equals("请选择")) {
            showToast("所在地区不能为空");
            return false;
        }
        mGoodsAddressModel.area.set(area);
        String address = getModel().addGoodsAddressDetail.getText().toString();
        if (StringUtils.isEmpty(address)) {
            showToast("详细地区不能为空");
            return false;
        }
        mGoodsAddressModel.address = address;
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcast);
    }

    /**
     * Takes the model under "Key1" and copies its province, city and district ids and names into
     * the edited address. It then rebuilds the area text with getAreaAddress.
     */
    class AddressBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                GoodsAddressModel addr = (GoodsAddressModel) bundle.getSerializable("Key1");
                mGoodsAddressModel.provinceId = addr.provinceId;
                mGoodsAddressModel.province.set(addr.province.get());
                mGoodsAddressModel.cityId = addr.cityId;
                mGoodsAddressModel.city.set(addr.city.get());
                mGoodsAddressModel.district_id = addr.district_id;
                mGoodsAddressModel.district.set(addr.district.get());
                mGoodsAddressModel.area.set(mGoodsAddressModel.getAreaAddress());
            }
        }
    }

}
