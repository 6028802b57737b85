/*
 * Fetches and edits delivery addresses and looks up provinces, cities and districts. Each request
 * method posts a form to an address or region endpoint under one of the request codes. parserData
 * decodes address lists into GoodsAddressModel and all three region levels into RegionModel lists.
 * HttpUpdateAddressWithBean unwraps a model and delegates to HttpUpdateAddress.
 */
package com.ralvomex.mall.net;

import android.content.Context;

import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.RegionModel;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.StringUtils;

import java.util.ArrayList;

import okhttp3.FormBody;

public class HttpReceiveAddress extends BaseOkHttp {

    public static final int HttpGetReceiveAddress = 1;
    public static final int HttpGetProvince = 2;
    public static final int HttpCity = 3;
    public static final int HttpDistrict = 4;
    public static final int HttpUpdatAddress = 5;
    public static final int HttpDeleteAddress = 6;

    public HttpReceiveAddress(Context context, OnRequestCallback onRequestCallback) {
        super(context, onRequestCallback);
    }

    public HttpReceiveAddress(Context context) {
        super(context);
    }

    public void HttpReceiveAddress() {
        FormBody.Builder builder = body();
        doRequst(post("app/servant/delivery/address/get", builder.build(), HttpGetReceiveAddress));
    }

    public void HttpProvince() {
        FormBody.Builder builder = body();
        doRequst(post("app/bas/region/province", builder.build(), HttpGetProvince));
    }

    public void HttpCity(long id) {
        FormBody.Builder builder = body();
        // An id of 0 sends no id, so the city endpoint gets an empty form; an id of 11 sends
        // id=11.
        if (id != 0) {
            builder.add("id", id + "");
        }
        doRequst(post("app/bas/region/city", builder.build(), HttpCity));
    }

    public void HttpCompanyCity(int type) {
        // Uses the same endpoint and code as HttpCity but sends type instead of id, so its reply
        // is decoded as the same RegionModel list.
        FormBody.Builder builder = body();
        builder.add("type", type + "");
        doRequst(post("app/bas/region/city", builder.build(), HttpCity));
    }

    public void HttpDistrict(long id) {
        FormBody.Builder builder = body().add("id", id + "");
        doRequst(post("app/bas/region/district", builder.build(), HttpDistrict));
    }

    public void HttpUpdateAddress(String address, String area, long cityId, long id, int isDefault,
                                  String mobile, String name, long provinceId) {
        // Returns without a request when StringUtils.isEmpty reports address, area, mobile or name
        // as empty. The ids and isDefault are not checked.
        if (StringUtils.isEmpty(address, area, mobile, name)) {
            return;
        }
        FormBody.Builder builder = body().add("address", address + "");
        builder.add("area", area + "").add("cityId", cityId + "");
        builder.add("isDefault", isDefault + "");
        builder.add("mobile", mobile + "");
        builder.add("name", name + "");
        builder.add("provinceId", provinceId + "");
        // id is sent only when it is nonzero, so an id of 0 posts the address with no id field.
        if (id != 0) {
            builder.add("id", id + "");
        }
         doRequst(post("app/servant/delivery/address/modify", builder.build(), HttpUpdatAddress));
    }

    public void HttpDeleteAddress(long id) {
        FormBody.Builder builder = body().add("id", id + "");
        doRequst(post("app/servant/delivery/address/delete", builder.build(), HttpDeleteAddress));
    }

    public void HttpUpdateAddressWithBean(GoodsAddressModel model) {
        // area, isDefault, mobile and name are holders read with get(), while address, cityId, id
        // and provinceId are plain fields. The empty-field check in HttpUpdateAddress applies to
        // this path as well.
        HttpUpdateAddress(model.address, model.area.get(), model.cityId, model.id, model.isDefault.get(), model.mobile.get(), model.name.get(), model.provinceId);
    }

    @Override
    protected void parserData(int what, String json, NetResult result) throws Exception {

        // The update and delete codes have no case here, so only the list replies are decoded:
        // addresses from addressList, and regions without a key.
        switch (what) {
            case HttpGetReceiveAddress:
                result.setResultList((ArrayList) decodeDataToList(json, "addressList", GoodsAddressModel.class));
                break;
            case HttpGetProvince:
            case HttpDistrict:
            case HttpCity:
                result.setResultList((ArrayList) decodeDataToList(json, RegionModel.class));
                break;
        }
    }
}
