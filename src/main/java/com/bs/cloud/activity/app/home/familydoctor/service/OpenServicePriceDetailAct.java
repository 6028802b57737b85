/*
 * Shows the price breakdown of one service item in a package. onCreate must read the package
 * (extra "Key1") and the item details (extra "Key2") before calling findView, because findView
 * reads both to fill the screen. The header shows the left and right parts of the package name,
 * and the base price comes from the item. Three discount prices, each defaulting to "0.00", are
 * picked from the item's discount list by type code.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ralvomex.xlibs.model.BaseModel;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.familydoctor.service.ServiceItemDiscountsVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceServiceItemDetailsVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceServicePackageVo;
import com.dallavan.baselib.util.StringUtil;

public class OpenServicePriceDetailAct extends BaseActivity {

    ServiceServicePackageVo mServiceServicePackageVo;
    ServiceServiceItemDetailsVo mServiceServiceItemDetailsVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_service_price_detail);

        // Both casts run before findView; a missing extra leaves the field null.
        mServiceServicePackageVo = (ServiceServicePackageVo) getIntent().getSerializableExtra("Key1");
        mServiceServiceItemDetailsVo = (ServiceServiceItemDetailsVo) getIntent().getSerializableExtra("Key2");

        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("服务包详情");

        // The left part of the name is recoloured with the primary colour; setText returns the
        // view, which allows the chained call.
        setText(android.R.id.text1, mServiceServicePackageVo.getSpPackNameLeft()).setTextColor(ContextCompat.getColor(baseContext, R.color.colorPrimary));
        setText(android.R.id.text2, mServiceServicePackageVo.getSpPackNameRight());

        BaseModel mBaseModel = new BaseModel();

        // Each price keeps "0.00" unless a discount of its type is found, so a missing type still
        // shows "￥0.00".
        String
            socialPrice = "0.00",
            nhPrice = "0.00",
            otherPrice = "0.00";

        if (!StringUtils.isEmpty(mServiceServiceItemDetailsVo.baseServiceDiscount)) {

            for (ServiceItemDiscountsVo mServiceItemDiscountsVo : mServiceServiceItemDetailsVo.baseServiceDiscount) {

                // discount type: 1 = social security, 2 = rural cooperative, 3 = other
                if (mServiceItemDiscountsVo.discountType == null) continue;
                // The null guard above is needed because switching on a null String throws
                // NullPointerException. Codes other than "1", "2" and "3" change nothing. When a
                // code repeats, the last entry wins. Example: a list holding types "2" and "4"
                // sets only nhPrice, and the other two stay "0.00".
                switch (mServiceItemDiscountsVo.discountType) {
                    case "1":
                        socialPrice = mBaseModel.getPrice(mServiceItemDiscountsVo.discountAmount);
                        break;
                    case "2":
                        nhPrice = mBaseModel.getPrice(mServiceItemDiscountsVo.discountAmount);
                        break;
                    case "3":
                        otherPrice = mBaseModel.getPrice(mServiceItemDiscountsVo.discountAmount);
                        break;
                }
            }
        }

        setText(R.id.osp_price_base, "￥" + mBaseModel.getPrice(mServiceServiceItemDetailsVo.price));
        setText(R.id.osp_price_social, "￥" + socialPrice);
        setText(R.id.osp_price_nh, "￥" + nhPrice);
        setText(R.id.osp_price_other, "￥" + otherPrice);

        // When suitableObjectText is null, the shared empty-text string resource is shown instead.
        setText(R.id.osp_people, StringUtil.notNull(mServiceServiceItemDetailsVo.suitableObjectText, getString(R.string.common_empty)));



    }

    /**
     * Returns the first discount whose type equals priceDiscountType, compared null-safely by
     * TextUtils.equals. It returns null for a null vo, a null or empty list, or no match.
     */
    private ServiceItemDiscountsVo getpriceDiscount(ServiceServiceItemDetailsVo vo, String priceDiscountType) {
        if (vo == null)
            return null;

        if (vo.baseServiceDiscount == null || vo.baseServiceDiscount.size() == 0)
            return null;

        for (ServiceItemDiscountsVo mServiceItemDiscountsVo : vo.baseServiceDiscount) {
            if (TextUtils.equals(mServiceItemDiscountsVo.discountType, priceDiscountType)) {
                return mServiceItemDiscountsVo;
            }
        }

        return null;
    }


}
