/*
 * Holds one purchasable goods item for detail and checkout screens. Setters that take a JSONArray
 * fill its nested lists from server JSON, and the getters turn stored strings and numbers into
 * labelled display text via the inherited getPrice, multiply and add. Quantity here is buyNum: it
 * drives both totals, getBuyNum and tojsonParm, while goodsNum is only stored through its setter.
 * The range getters need goodsList set first, and the totals need specModel set.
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

public class ShopModel extends BaseModel implements Serializable{
    public List<MediaModel> goodsImageList;
    public List<ShopSpecificationModel> goodsList;
    public List<CategoryModel> ucList;
    private String goodsImage;
    private String goodsName;
    public String goodsPrice;
    private String commisPrice;
    public String goodsMarketprice;
    private long goodsCommonid;
    public long goodsId;
    /**
     * Description markup; when null or empty, getMobileBody returns a fixed styled paragraph
     * saying there is no introduction.
     */
    private String mobileBody;
    private long goodsStorage;
    public long goodsFreight;
    public List<EvaluatModel> evaluationList;
    private int goodsSaleNum;
    /**
     * Chosen specification whose goodsPrice string supplies the unit price for both totals.
     */
    public ShopSpecificationModel specModel;
    public String goodsSpecName;
    public int goodsNum;
    private int goodsDelivery;
    public int goodsVat;
    /**
     * Purchase count used by getTotalPrice, getFinalPrice, getBuyNum and the request body.
     */
    public int buyNum;//购买数量
    private  String supplierName;
    public long supplierId;
    public String sellerName;
    public long sellerUid;
    /**
     * Observable holders for the buyer's note and invoice heading, initially holding null.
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
     * A null or empty spec name still yields the label, with the word for none in place of a name.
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

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * Displays the purchase count with an "x" prefix, e.g. 2 becomes "x2".
     */
    public String getBuyNum() {
        return "x"+buyNum;
    }

    /**
     * Parses specModel.goodsPrice, multiplies by buyNum and formats behind a yuan sign; "8" and 4
     * pass 8.0 and 4 to multiply. A non-numeric price returns an empty string.
     */
    public String getTotalPrice(){
        Double costPrice = 0d;
        try{
            costPrice = Double.valueOf(specModel.goodsPrice);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return "";
        }
        return "￥"+getPrice(multiply(costPrice,buyNum));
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
        // The freight long becomes a string and then a Double, which always parses; price "5",
        // buyNum 3 and freight 10 give add(multiply(5, 3), 10.0).
        return "￥"+getPrice(add(multiply(costPrice,buyNum),Double.valueOf(goodsFreight+"")));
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
     * The field is a primitive long, so a null Long given to the setter throws when unboxed.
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
     * Zero freight displays as free shipping; a non-zero amount goes through getPrice behind a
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
     * A null supplier name prints as the label followed by "null"; getSupplierNameNoHead gives the
     * unlabelled value.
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
     * On UnsupportedTypeException the list field becomes null, discarding any earlier value; every
     * array setter in this class follows the same pattern.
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
        // The range ends are list positions, first and last, not the lowest and highest prices;
        // size is assigned inside the condition to index the last entry.
        if(!Utils.isEmpty(goodsList) && (size = goodsList.size()) > 1){
            ShopSpecificationModel specificationModel1 = goodsList.get(size - 1);
            ShopSpecificationModel specificationModel2 = goodsList.get(0);
            String temp = specificationModel2.getGoodsPrice();
            // A hyphen and the last entry's price are appended only when the two entries differ in
            // both goodsId and raw price string. Otherwise the first entry's price text stands
            // alone.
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
                // Here the ends are chosen by the element type's natural ordering through
                // Collections.min and max, not by position.
                ShopSpecificationModel specificationModel1 = Collections.min(goodsList);
                ShopSpecificationModel specificationModel2 = Collections.max(goodsList);
                String temp = specificationModel1.getGoodsMarketprice();
                // The max's market price is appended only when it is a different goods entry and
                // its market price string is non-empty.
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
     * The text has no heading. Names are space-separated with a trailing space, and a null or
     * empty list yields only the word for none.
     */
    public String getUcList() {
        StringBuilder stringBuilder = new StringBuilder();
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
     * The request body carries the common ID, goods ID, buyNum and the seller's uid.
     */
    public JSONObject tojsonParm(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsCommonid",goodsCommonid);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("buyNum", buyNum);
            jsonObject.put("sellerUid", sellerUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
