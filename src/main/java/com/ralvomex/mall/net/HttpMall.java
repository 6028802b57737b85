/*
 * Builds form-encoded POST requests for the mall's goods, cart, order, banner, hotline, QR-code
 * and auto-login endpoints, and decodes their JSON replies. Each public request method fills a
 * FormBody.Builder taken from body(), then hands it to post with an endpoint path and one of the
 * int request codes declared below, and passes that to doRequst. parserData switches on the same
 * codes to turn the reply JSON into a list, a single bean or a plain value on the NetResult; codes
 * without a case there get no decoding in this class. Cart methods read the user id from
 * SessionData under the key "ID" and fall back to an empty string when none is stored.
 */
package com.ralvomex.mall.net;

import android.content.Context;
import android.text.TextUtils;

import com.ralvomex.mall.model.BakImgModel;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.GoodsPromotionBean;
import com.ralvomex.mall.model.ImageTextModel;
import com.ralvomex.mall.model.MallCarModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.OrderPraiseModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.logger.Logger;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpMall extends BaseOkHttp {

    /**
     * Request codes: each is passed to post by one or more request methods and is also the value
     * parserData switches on. Two methods that share a code get identical decoding, for example
     * HttpMallCategory2 and HttpMallCategory, or HttpMallOrderCommentV2 and HttpMallOrderComment.
     */
    public static final int HttpMall = 1;
    public static final int HttpMallCategory = 2;
    public static final int HttpMallFilter = 3;
    public static final int HttpMallDetial = 4;
    public static final int HttpMallOrderCreate = 5;
    public static final int HttpMallOrderList = 6;
    public static final int HttpMallOrderDetail = 7;
    public static final int HttpMallOrderDelete = 8;
    public static final int HttpMallOrderCancel = 9;
    public static final int HttpMallOrderConfirmGet = 10;
    public static final int HttpMallOrderComment = 11;
    public static final int HttpMallHotLine = 12;
    public static final int HttpMallEvaluat = 13;
    public static final int HttpGetQRcodeUrl = 14;
    public static final int HttpAutoLogin = 15;
    public static final int HttpGetBakImg = 16;
    public static final int HttpGetImgText = 17;
    public static final int HttpGetShopingCar = 18;
    public static final int HttpGetShopingCarCount = 19;
    public static final int HttpGetShopingCarCountHandle = 20;

    public static final int HttpAddToShopingCar = 21;
    public static final int HttpShopingCarDelete = 22;
    public static final int HttpGetHotGoods = 30;
    public static final int HttpGetGoodsFollow = 31;   // 您可能需要买
    public static final int HttpGetShopGoods = 32;//商店商品


    public HttpMall(Context context, OnRequestCallback onRequestCallback) {
        super(context, onRequestCallback);
    }

    public HttpMall(Context context) {
        super(context);
    }

    /**
     * Sends only the user id to the cart delete endpoint, with no clean flag and no cart ids;
     * parserData has no case for this code.
     */
    public void HttpShopingCarDelete() {
        FormBody.Builder builder = body().add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
        doRequst(post("app/shopCart/delete", builder.build(), HttpShopingCarDelete));
    }

    //删除
    public void HttpShopingCarDelete(boolean clean, long cartId) {
        FormBody.Builder builder = body().add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
        // clean is sent as the text "true" or "false". When it is true no cart list is added; when
        // it is false a one-element JSON array is sent, so cartId 42 gives cartIdList=[42].
        builder.add("clean", clean + "");
        if (!clean) {
            JSONArray jsonArray = new JSONArray();
            JSONOpUtils.putObjectTOJsonArray(jsonArray, cartId);
            builder.add("cartIdList", jsonArray + "");
        }
        doRequst(post("app/shopCart/delete", builder.build(), HttpShopingCarDelete));
    }

    //购物车
    public void HttpGetShopingCarCountHandle(long cartId, int buyNum) {
        // Sets the quantity of one cart line: cartId 42 with buyNum 3 posts cartId=42 and buyNum=3
        // together with the user id.
        FormBody.Builder builder = body().add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
        builder.add("cartId", cartId + "");
        builder.add("buyNum", buyNum + "");
        doRequst(post("app/shopCart/update", builder.build(), HttpGetShopingCarCountHandle));
    }

    public void HttpGetShopingCarCount() {
        FormBody.Builder builder = body().add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
        // The reply is decoded under HttpGetShopingCarCount in parserData, which yields 0 when
        // cartCount is absent or null.
        doRequst(post("app/shopCart/goodsCount", builder.build(), HttpGetShopingCarCount));
    }

    public void HttpAddToShopingCar(List<ShopModel> list) {
        ShopModel model;
        // Each ShopModel is serialised by its own tojsonParm and collected in list order into one
        // JSON array, sent as the carts field next to the user id; an empty list sends carts=[].
        JSONArray array = new JSONArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            model = (ShopModel) iterator.next();
            array.put(model.tojsonParm());

        }
        FormBody.Builder builder = body().add("openUid", (String) SessionData.getObject(mContext, "ID", "")).add("carts", array.toString());
        doRequst(post("app/shopCart/save", builder.build(), HttpAddToShopingCar));
    }

    public void HttpGetShopingCar() {
        FormBody.Builder builder = body().add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
        doRequst(post("app/shopCart/list", builder.build(), HttpGetShopingCar));
    }

    public void HttpGetBakImg() {
        // The banner list is requested with the fixed appcode value sdk, and the reply is decoded
        // from the banlist key into BakImgModel items.
        FormBody.Builder builder = body().add("appcode", "sdk");
        doRequst(post("app/banner/list", builder.build(), HttpGetBakImg));
    }

    //您可能需要买
    public void HttpGetGoods(List<Long> id,String openUid) {
        // A null or empty id list sends no request at all, rather than an empty goodsCommonidList.
        if (id == null || id.size() < 1)
            return;
        JSONArray idsArray = new JSONArray();
        // Ids are written as JSON numbers, so the ids 3 and 7 become goodsCommonidList=[3,7].
        for (long tempId : id) {
            idsArray.put(tempId);
        }
        FormBody.Builder builder = body().add("goodsCommonidList", idsArray.toString()).add("openUid", "" + openUid);
        // Posted under HttpGetShopGoods, so the reply is decoded from the list key as
        // GoodsPromotionBean items rather than as ShopModel.
        doRequst(post("app/servant/shop/follow/search", builder.build(), HttpGetShopGoods));
    }

    public void HttpGetImgText(String id) {
        FormBody.Builder builder = body().add("id", id);
        doRequst(post("app/banner/get", builder.build(), HttpGetImgText));
    }

    public void HttpAutoLogin(String birthday, int channel, String extUid, int gender, String idcard, int idcardType, String mobile, int mode, String name, int realnameAuth, String username) {
        FormBody.Builder builder = body();
        // Values that StringUtils.isEmpty flags are sent as empty strings, so each of these keys
        // is always present; the int fields are turned into text by concatenation. The name
        // argument goes under the realname key.
        builder.add("birthday", StringUtils.isEmpty(birthday) ? "" : birthday).add("channel", "" + channel)
                .add("extUid", StringUtils.isEmpty(extUid) ? "" : extUid).add("gender", "" + gender)
                .add("idcard", StringUtils.isEmpty(idcard) ? "" : idcard).add("idcardType", "" + idcardType)
                .add("mobile", StringUtils.isEmpty(mobile) ? "" : mobile).add("mode", "" + mode)
                .add("realname", StringUtils.isEmpty(name) ? "" : name).add("realnameAuth", "" + realnameAuth);
        // username is sent only when it is non-empty. If it equals mobile it gets the prefix SDK,
        // so username and mobile both 5551234 give username=SDK5551234; otherwise it is sent
        // unchanged.
        if (!StringUtils.isEmpty(username))
            builder.add("username", "" + (username.equals(mobile) ? "SDK" + username : username));
        doRequst(post("user/autologin", builder.build(), HttpAutoLogin));
    }

    public void HttpMallEvaluat(long goods_id, int pageSize, int pageNum) {
        // Pages through the evaluations of one goods item: goods_id goes under goodsCommonid, and
        // parserData reads the reply list from the evaluations key as EvaluatModel.
        FormBody.Builder builder = body().add("goodsCommonid", goods_id + "");
        builder.add("pagesize", pageSize + "");
        builder.add("pagenum", pageNum + "");
        doRequst(post("app/shop/goods/evaluationList", builder.build(), HttpMallEvaluat));
    }

    public void HttpMallHotLine(int type) {
        // parserData keeps only the tel string of the hotline reply and puts it in the result's
        // data.
        FormBody.Builder builder = body().add("type", type + "");
        doRequst(post("app/hotline/get", builder.build(), HttpMallHotLine));
    }

    public void HttpMallOrderComment(long goodId, long orderId, String evaluationInfo, int evaluationLevel) {
        // Rates a single goods item within one order; parserData decodes nothing for
        // HttpMallOrderComment.
        FormBody.Builder builder = body().add("orderId", orderId + "").add("goodsId", goodId + "");
        builder.add("evaluationInfo", evaluationInfo + "");
        builder.add("evaluationLevel", evaluationLevel + "");
        doRequst(post("app/shopOrder/goodsEvaluation", builder.build(), HttpMallOrderComment));
    }

    public void HttpMallOrderCommentV2(List<OrderPraiseModel> list) {
        // Batch form of HttpMallOrderComment. Each OrderPraiseModel is serialised by tojsonParm
        // into the evaluationList array, and the request reuses the HttpMallOrderComment code, so
        // parserData treats both replies alike.
        JSONArray array = new JSONArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            OrderPraiseModel model = (OrderPraiseModel) iterator.next();
            array.put(model.tojsonParm());
        }
        FormBody.Builder builder = body().add("evaluationList", array.toString());
        doRequst(post("app/shopOrder/goodsEvaluations", builder.build(), HttpMallOrderComment));
    }

    public void HttpMallOrderConfirmGet(long orderId) {
        // Confirms receipt of an order. This request and the cancel and delete requests below send
        // only orderId, and none of them has a decoding case.
        FormBody.Builder builder = body().add("orderId", orderId + "");
        doRequst(post("app/shopOrder/succ", builder.build(), HttpMallOrderConfirmGet));
    }

    public void HttpMallOrderCancel(long orderId) {
        FormBody.Builder builder = body().add("orderId", orderId + "");
        doRequst(post("app/shopOrder/cancel", builder.build(), HttpMallOrderCancel));
    }

    public void HttpMallOrderDelete(long orderId) {
        FormBody.Builder builder = body().add("orderId", orderId + "");
        doRequst(post("app/shopOrder/delete", builder.build(), HttpMallOrderDelete));
    }


    public void HttpMallOrderDetail(long orderId) {
        // The detail reply is decoded as one OrderModel from the top-level JSON object.
        FormBody.Builder builder = body().add("orderId", orderId + "");
        doRequst(post("app/shopOrder/detail", builder.build(), HttpMallOrderDetail));
    }

    public void HttpMallOrderList(long orderStatus, int pageNum) {
        FormBody.Builder builder = body();
        // An orderStatus of -1 leaves out orderState, so no state filter is sent; any other value,
        // such as 2, is sent as orderState=2. pagenum is sent in every case.
        if (orderStatus != -1) {
            builder.add("orderState", orderStatus + "");
        }
        builder.add("pagenum", pageNum + "");
        doRequst(post("app/shopOrder/list", builder.build(), HttpMallOrderList));
    }

    public void HttpMallOrderCreate(GoodsAddressModel address, boolean is_invoice, String invoiceInfo, String orderMessage, List<ShopModel> arrayList) {
        // Builds one order for all the given items. A single JSON object carries goodsVat, the
        // optional invoiceInfo and orderMessage, and a goods array; that object is wrapped in a
        // one-element orders array. The address fields go as separate form fields.
        FormBody.Builder builder = body();
        JSONObject jsonObject = null;
        JSONObject objectParm = null;
        JSONArray goodsArray = null;
        JSONArray array = new JSONArray();
        jsonObject = new JSONObject();

        // goodsVat is 1 with an invoice and 0 without one, and invoiceInfo is added only when
        // there is an invoice.
        JSONOpUtils.addObjToJSONObject(jsonObject, "goodsVat", is_invoice ? 1 : 0);

        if (is_invoice) {
            JSONOpUtils.addObjToJSONObject(jsonObject, "invoiceInfo", invoiceInfo);
        }

        if (!TextUtils.isEmpty(orderMessage)) {
            JSONOpUtils.addObjToJSONObject(jsonObject, "orderMessage", orderMessage);
        }

        goodsArray = new JSONArray();
        // For each item, goodsId comes from specModel and is left out when specModel is null. num
        // and sellerUid are always set, and cartId is added only for MallCarModel items.
        for (ShopModel shopModel : arrayList) {
            objectParm = new JSONObject();
            if (shopModel.specModel != null) {
                JSONOpUtils.addObjToJSONObject(objectParm, "goodsId", shopModel.specModel.goodsId);
            }
            JSONOpUtils.addObjToJSONObject(objectParm, "num", shopModel.buyNum);
            JSONOpUtils.addObjToJSONObject(objectParm, "sellerUid", shopModel.sellerUid);
            if (shopModel instanceof MallCarModel) {
                JSONOpUtils.addObjToJSONObject(objectParm, "cartId", ((MallCarModel) shopModel).cartId);
            }
            JSONOpUtils.putObjectTOJsonArray(goodsArray, objectParm);
        }
        JSONOpUtils.addObjToJSONObject(jsonObject, "goods", goodsArray);

        // With no invoice, no message and two items, the array has the shape
        // orders=[{"goodsVat":0,"goods":[{...},{...}]}]. It is logged before it is sent.
        JSONOpUtils.putObjectTOJsonArray(array, jsonObject);
        Logger.json(array.toString());

        // address must be non-null, and its mobile, area and name holders are read with get().
        // getDetail() supplies the address text, and area is sent under the reciverInfo key.
        builder.add("address", address.getDetail()).add("mobPhone", address.mobile.get())
                .add("reciverInfo", address.area.get()).add("reciverName", address.name.get())
                .add("orders", array.toString());
        doRequst(post("app/shopOrder/save", builder.build(), HttpMallOrderCreate));
    }


    public void HttpMallDetial(long goodsCommonid, int isEvaluation) {
        // isEvaluation is passed through as given, and the reply is decoded as a single ShopModel.
        FormBody.Builder builder = body().add("goodsCommonid", goodsCommonid + "").add("isEvaluation", isEvaluation + "");
        doRequst(post("app/shop/goods/detail", builder.build(), HttpMallDetial));
    }

    public void HttpMallFilter() {
        // The filter reply shares the CategoryModel list decoding with HttpMallCategory.
        FormBody.Builder builder = body();
        doRequst(post("app/shop/goods/filter", builder.build(), HttpMallFilter));
    }

    public void HttpMallCategory2() {
        // Sends the fixed category value 2 to the company class endpoint. It posts under
        // HttpMallCategory, so its reply decodes the same way as the plain category request below.
        FormBody.Builder builder = body().add("category", "2");
        doRequst(post("app/shop/goods/company/class", builder.build(), HttpMallCategory));
    }

    public void HttpMallCategory() {
        FormBody.Builder builder = body();
        doRequst(post("app/shop/goods/class", builder.build(), HttpMallCategory));
    }

    public void HttpMall(int busId, long ucId, long gcId, long gcId1, String keyWord, String orderId, long areaId, int pageNunm, int pageSize) {
        // Requests one page of goods. gcId and gcId1 are sent only when both are positive, so gcId
        // 5 with gcId1 0 sends neither. orderId and keyWord are sent only when non-empty, and
        // areaId only when positive, under the ucId key. The areaId key always carries a fixed
        // value.
        FormBody.Builder builder = body();
        builder.add("areaId", "131230");

        if (gcId > 0 && gcId1 > 0) {
            builder.add("gcId", gcId + "").add("gcId1", gcId1 + "");
        }
        if (!TextUtils.isEmpty(orderId)) {
            builder.add("orderId", orderId + "");
        }
        if (areaId > 0) {
            builder.add("ucId", areaId + "");
        }
        if (!TextUtils.isEmpty(keyWord)) {
            builder.add("keyWord", keyWord);
        }
        // pagesize and pagenum are always sent, and parserData reads the reply list from the goods
        // key as ShopModel.
        builder.add("pagesize", pageSize + "");
        builder.add("pagenum", pageNunm + "");
        doRequst(post("app/shop/goods/list", builder.build(), HttpMall));
    }


    /**
     * @param chatId /params -	按照规则拼接的字符串，是根据不同的扫码类型定义的不同的字符串
     */
    public void HttpGetQRcodeUrl(int category, String chatId) {
        // parserData keeps only the content string of the reply and puts it in the result's data.
        FormBody.Builder builder = body().add("category", category + "").add("key", chatId);
        doRequst(post("app/qrcode/url", builder.build(), HttpGetQRcodeUrl));
    }

    //热门推荐
    public void HttpGetHotGoods(String openUid) {
        FormBody.Builder builder = body();
        // openUid is added only when it is non-null; the reply list is read from the list key as
        // ShopModel.
        if(openUid != null)
            builder.add("openUid", openUid);
        doRequst(post("app/shop/goods/common/hot", builder.build(), HttpGetHotGoods));
    }

    //您可能需要买
    public void HttpGetGoodsFollow(String webMD5, String goodsClass, String openUid) {
        FormBody.Builder builder = body();
        // Each of follow, goodsClass and openUid is sent only when its argument is non-null, and
        // webMD5 goes under the follow key. The reply list is read from the goods key as
        // ShopModel.
        if(webMD5 != null)
            builder.add("follow", webMD5);
        if(goodsClass != null)
            builder.add("goodsClass", goodsClass);
        if(openUid != null)
            builder.add("openUid", openUid);

        doRequst(post("app/servant/shop/follow/list", builder.build(), HttpGetGoodsFollow));
    }

    @Override
    protected void parserData(int what, String json, NetResult result) throws Exception {
        // Maps each request code to a decoding of the reply JSON, and codes with no case leave the
        // result unchanged here. getString and getInt throw when a key is missing, and that
        // exception leaves through the throws clause.
        switch (what) {
            case HttpAutoLogin:
                // The auto-login reply is split: openuid goes into data and token into resultData.
                // The JSON is parsed twice, once for each key.
                result.setData(new JSONObject(json).getString("openuid"));
                result.setResultData(new JSONObject(json).getString("token"));
                break;
            case HttpMall:
                result.setResultList((ArrayList) decodeDataToList(json, "goods", ShopModel.class));
                break;
            case HttpMallEvaluat:
                result.setResultList((ArrayList) decodeDataToList(json, "evaluations", EvaluatModel.class));
                break;
            case HttpGetHotGoods:
                result.setResultList((ArrayList) decodeDataToList(json, "list", ShopModel.class));
                break;
            case HttpGetGoodsFollow:
                result.setResultList((ArrayList) decodeDataToList(json, "goods", ShopModel.class));
                break;
            case HttpGetBakImg:
                result.setResultList((ArrayList) decodeDataToList(json, "banlist", BakImgModel.class));
                break;
            case HttpGetImgText:
                result.setResultData(JSONOpUtils.jsonToBean(new JSONObject(json), ImageTextModel.class));
                break;
            case HttpMallHotLine:
                result.setData(new JSONObject(json).getString("tel"));
                break;
            case HttpMallCategory:
            // Category and filter replies share one decoding, and decodeDataToList is called here
            // without a key.
            case HttpMallFilter:
                result.setResultList((ArrayList) decodeDataToList(json, CategoryModel.class));
                break;
            case HttpGetShopingCar:
                result.setResultList((ArrayList) decodeDataToList(json, "list", MallCarModel.class));
                break;
            case HttpMallDetial:
                result.setResultData(JSONOpUtils.jsonToBean(new JSONObject(json), ShopModel.class));
                break;
            case HttpMallOrderCreate:
                result.setResultData(JSONOpUtils.jsonToBean(new JSONObject(json), OrderCreateModel.class));
                break;
            case HttpMallOrderList:
                result.setResultList((ArrayList) decodeDataToList(json, "orders", OrderModel.class));
                break;
            case HttpMallOrderDetail:
                result.setResultData(JSONOpUtils.jsonToBean(new JSONObject(json), OrderModel.class));
                break;
            case HttpGetQRcodeUrl:
                result.setData(new JSONObject(json).getString("content"));
                break;
            case HttpGetShopingCarCount:
                JSONObject jsonObject = new JSONObject(json);
                // isNull is true both for an absent key and for JSON null, so either case yields a
                // count of 0 instead of an exception.
                if (!jsonObject.isNull("cartCount")) {
                    result.setResultData(jsonObject.getInt("cartCount"));
                } else {
                    result.setResultData(0);
                }
                break;
            case HttpGetShopGoods:
                result.setResultList((ArrayList) decodeDataToList(json, "list", GoodsPromotionBean.class));
                break;
        }
    }
}
