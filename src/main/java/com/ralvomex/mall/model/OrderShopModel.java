/*
 * Holds one goods line of an order, filled from server JSON through the setters that take a
 * JSONArray, and turns raw fields into display strings for data binding. Prices are kept as
 * strings and passed through the inherited getPrice, multiply and add. Totals take the unit price
 * from specModel and the quantity from goodsNum. The range getters read goodsList, so setGoodsList
 * must run before them, and tojsonParm writes identifiers and quantity back out as a request body.
 */
package com.ralvomex.mall.model;

import android.databinding.ObservableField;
import android.text.TextUtils;

import com.ralvomex.xlibs.model.BaseModel;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.UnsupportedTypeException;
import com.ralvomex.xlibs.utils.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderShopModel extends BaseModel implements Serializable{

    /**
     * Raw description markup; getMobileBody substitutes a fixed paragraph when this is null or
     * empty.
     */
    private String mobileBody;

    public List<EvaluatModel> evaluationList;
    public List<MediaModel> goodsImageList;
    public List<ShopSpecificationModel> goodsList;
    public List<CategoryModel> ucList;
    /**
     * Selected specification whose goodsPrice string is the unit price parsed by getTotalPrice and
     * getFinalPrice.
     */
    public ShopSpecificationModel specModel;

    private String goodsImage;
    private String goodsName;
    public String goodsSpecName;

    public String goodsPrice;
    private String commisPrice;
    public String goodsMarketprice;

    private long goodsCommonid;
    public long goodsId;
    private long goodsStorage;
    public long goodsFreight;
    /**
     * Quantity for this line: multiplied in both totals, shown with an "x" prefix by getGoodsNum
     * and sent by tojsonParm.
     */
    public int goodsNum;

    private int goodsSaleNum;
    private int goodsDelivery;
    public int goodsVat;
    public int buyNum;//购买数量
    private  String supplierName;
    public long supplierId;
    public String sellerName;
    public long sellerUid;
    /**
     * Observable holders for the buyer's note and invoice heading; each starts holding null until
     * binding or code sets it.
     */
    public ObservableField<String> note=new ObservableField<>();
    public ObservableField<String> invoiceHead=new ObservableField<>();

    public int getGoodsDelivery() {
        return goodsDelivery;
    }

    public void setGoodsDelivery(int goodsDelivery) {
        this.goodsDelivery = goodsDelivery;
    }

    /**
     * A null or empty spec name still yields the label, followed by the word for none.
     */
    public String getGoodsSpecName() {
        if (TextUtils.isEmpty(goodsSpecName)) {
            return "规格：无";
        }
        return "规格："+ goodsSpecName;
    }

    public void setGoodsSpecName(String goodsSpecName) {
        this.goodsSpecName = goodsSpecName;
    }

    public String getGoodsSaleNum() {
        return "已售"+goodsSaleNum;
    }

    public void setGoodsSaleNum(int goodsSaleNum) {
        this.goodsSaleNum = goodsSaleNum;
    }

    public String getGoodsNum() {
        return "x"+goodsNum;
    }

    /**
     * Parses specModel.goodsPrice and hands it with goodsNum to multiply, then getPrice, behind a
     * yuan sign; for "12.5" and 3 the operands are 12.5 and 3. A non-numeric price string returns
     * an empty string instead of a figure.
     */
    public String getTotalPrice(){
        Double costPrice = 0d;
        try{
            costPrice = Double.valueOf(specModel.goodsPrice);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return "";
        }
        return "￥"+getPrice(multiply(costPrice, goodsNum));
    }

    /**
     * 商品价钱*购买数量+运费
     */
    public String getFinalPrice(){
        Double costPrice = 0d;
        try{
            costPrice = Double.valueOf(specModel.goodsPrice);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return "";
        }
        // Freight is a long, so its string form always parses back; price "10", goodsNum 2 and
        // freight 6 give add(multiply(10, 2), 6.0).
        return "￥"+getPrice(add(multiply(costPrice, goodsNum),Double.valueOf(goodsFreight+"")));
    }
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return "￥"+getPrice(goodsPrice);
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getCommisPrice() {
        return "￥"+getPrice(commisPrice);
    }

    public void setCommisPrice(String commisPrice) {
        this.commisPrice = commisPrice;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    /**
     * Boxes and unboxes through Long, so passing a null Long to the setter throws on unboxing.
     */
    public Long getGoodsCommonid() {
        return goodsCommonid;
    }

    public void setGoodsCommonid(Long goodsCommonid) {
        this.goodsCommonid = goodsCommonid;
    }

    public String getGoodsMarketprice() {
        return "￥"+getPrice(goodsMarketprice);
    }

    public void setGoodsMarketprice(String goodsMarketprice) {
        this.goodsMarketprice = goodsMarketprice;
    }

    /**
     * Zero freight shows the free-shipping text; any other amount goes through getPrice after a
     * freight label.
     */
    public String getGoodsFreight() {
        return goodsFreight == 0 ? "包邮":"运费: ￥"+ getPrice(goodsFreight+"");
    }

    public void setGoodsFreight(long goodsFreight) {
        this.goodsFreight = goodsFreight;
    }

    public long getGoodsStorage() {
        return goodsStorage;
    }

    public void setGoodsStorage(long goodsStorage) {
        this.goodsStorage = goodsStorage;
    }

    public String getMobileBody() {
        if(TextUtils.isEmpty(mobileBody)) {
            return "<p><span style=\"color: rgb(51, 51, 51); font-family: arial, sans-serif; font-size: 14px; line-height: 24px; text-indent: 28px; widows: 1; background-color: rgb(255, 255, 255);\">暂无介绍哦<br/></span></p>";
        }
        return mobileBody;
    }

    public void setMobileBody(String mobileBody) {
        this.mobileBody = mobileBody;
    }

    /**
     * No null check: a null supplier name shows as the label plus "null". getSupplierNameNoHead
     * returns the raw value instead.
     */
    public String getSupplierName() {
        return "提供商: "+supplierName;
    }
    public String getSupplierNameNoHead() {
        return supplierName;
    }
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * If JSONOpUtils throws UnsupportedTypeException, the field is set to null rather than keeping
     * its earlier list; the other array setters below behave the same way.
     */
    public void setGoodsImageList(JSONArray goodsImageList) {
        List<MediaModel> tmpList = null;
        try {
            tmpList = JSONOpUtils.jsonToList(goodsImageList,MediaModel.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        this.goodsImageList = tmpList;
    }

    public void setGoodsList(JSONArray goodsList) {
        List<ShopSpecificationModel> tmpList = null;
        try {
            tmpList = JSONOpUtils.jsonToList(goodsList,ShopSpecificationModel.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        this.goodsList = tmpList;
    }

    /**
     * 获取商品规格价钱区间
     */
    public String getPriceRange(){
        int size;
        // Both ends come from list positions, not from comparing prices: the first entry starts
        // the text and the last entry ends it. The assignment inside the condition caches the size
        // for the index.
        if(!Utils.isEmpty(goodsList) && (size = goodsList.size()) > 1){
            ShopSpecificationModel specificationModel1 = goodsList.get(size - 1);
            ShopSpecificationModel specificationModel2 = goodsList.get(0);
            String temp = specificationModel2.getGoodsPrice();
            // The upper end is added only when the two entries differ in goodsId and in raw price
            // string. With "9.9" first and "19.9" last, the result is the first entry's
            // getGoodsPrice, a hyphen, then getPrice of "19.9".
            if(specificationModel2.goodsId != specificationModel1.goodsId && !specificationModel1.goodsPrice.equals(specificationModel2.goodsPrice)){
                temp += "-"+specificationModel1.getPrice(specificationModel1.goodsPrice);
            }
            return temp;
        }else if(!Utils.isEmpty(goodsList)){
            return goodsList.get(0).getGoodsPrice();
        }else{
            return "";
        }
    }

    /**
     * 获取商品规格原价区间
     */
    public String getMarketPriceRange(){
        if(!Utils.isEmpty(goodsList)){
            if(goodsList.size() > 1){
                // Unlike getPriceRange, the ends are chosen by the element type's natural ordering
                // through Collections.min and max.
                ShopSpecificationModel specificationModel1 = Collections.min(goodsList);
                ShopSpecificationModel specificationModel2 = Collections.max(goodsList);
                String temp = specificationModel1.getGoodsMarketprice();
                // The upper end is appended only when min and max are different goods and the max
                // has a non-empty market price.
                if(specificationModel1.goodsId != specificationModel2.goodsId && !TextUtils.isEmpty(specificationModel2.goodsMarketprice)){
                    temp+= "-"+specificationModel2.getPrice(specificationModel2.goodsMarketprice);
                }
                return temp;
            }else{
                return goodsList.get(0).getGoodsMarketprice();
            }
        }else{
            return "";
        }
    }

    /**
     * Each ucName is followed by a space, so the text ends with a trailing space. A null or empty
     * list gives the heading plus the word for none.
     */
    public String getUcList() {
        StringBuilder stringBuilder = new StringBuilder("适用人群: ");
        if(Utils.isEmpty(ucList)){
            stringBuilder.append("无");
        }else {
            for (CategoryModel model:ucList){
                stringBuilder.append(model.ucName);
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }

    public void setUcList(JSONArray ucList) {
        List<CategoryModel> tmpList = null;
        try {
            tmpList = JSONOpUtils.jsonToList(ucList,CategoryModel.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        this.ucList = tmpList;
    }

    public void setEvaluationList(JSONArray evaluationList) {
        List<EvaluatModel> tmpList = null;
        try {
            tmpList = JSONOpUtils.jsonToList(evaluationList,EvaluatModel.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        this.evaluationList = tmpList;
    }
    /**
     * The request body carries the common ID, goods ID, goodsNum as the quantity, and the seller's
     * uid.
     */
    public JSONObject tojsonParm(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsCommonid",goodsCommonid);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("goodsNum", goodsNum);
            jsonObject.put("sellerUid", sellerUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
