/*
 * Holds one order line's goods, seller and rating for a review submission. Its evaluationLevel
 * starts at 5, and tojsonParm turns the order and goods IDs, text and level into the request body.
 */
package com.ralvomex.mall.model;

import android.databinding.BaseObservable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPraiseModel extends BaseObservable implements Serializable{
    public long orderId;
    public long goodsId;
    public String evaluationInfo;
    public float evaluationLevel = 5f;//评价等级
    public String goodsImage;
    public String goodsName;
    public String goodsSpecName;
    public String sellerName;

    /**
     * A null evaluationInfo is dropped from the object by org.json's put, not sent as a value.
     */
    public JSONObject tojsonParm(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId",orderId);
            jsonObject.put("goodsId",goodsId);
            jsonObject.put("evaluationInfo",evaluationInfo);
            jsonObject.put("evaluationLevel",evaluationLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
