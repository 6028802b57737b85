/*
 * Holds one region node (province, city, district, street) with its code, parent and level, plus
 * view state for selection and a child list. toJSON writes the data fields through
 * addObjToJSONObject, which skips nulls, and equals compares regions by regionCode alone.
 */
package com.bs.cloud.model.region;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

import org.json.JSONObject;

public class BaseRegionVo extends BaseVo {
    /**表中id  area_name*/
    public long id;
    public String regionCode;
    /**name*/
    public String province,city,district,street;
    /**缩写*/
    public String pyCode;
    /**父节点*/
    public String parent;
    /**级别*/
    public String level;

    /**
     * pinyin, isSelected and regionList stay outside regionCode-based equality; isSelected and
     * regionList are also left out of toJSON and toString.
     */
    public String pinyin;   //拼音权重
    public boolean isSelected;  //是否选中
    public ArrayList<BaseRegionVo> regionList;


    public BaseRegionVo(){}

    public BaseRegionVo(String city){
        this.city = city;
    }
    public BaseRegionVo(String city, String pinyin){
        this.city = city;
        this.pinyin = pinyin;
    }

    /**
     * regionCode is written under the key "area", not "regionCode"; null fields are omitted, while
     * id, being a primitive long, is written every time, even when 0.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();
        addObjToJSONObject(jsonObject,"id",id);
        addObjToJSONObject(jsonObject,"area",regionCode);
        addObjToJSONObject(jsonObject,"province",province);
        addObjToJSONObject(jsonObject,"city",city);
        addObjToJSONObject(jsonObject,"district",district);
        addObjToJSONObject(jsonObject,"street",street);
        addObjToJSONObject(jsonObject,"pyCode",pyCode);
        addObjToJSONObject(jsonObject,"parent",parent);
        addObjToJSONObject(jsonObject,"level",level);
        addObjToJSONObject(jsonObject,"pinyin",pinyin);

        return jsonObject;
    }

    /**
     * Returns false without writing when the object or value is null, or when put throws; true
     * means the key was stored.
     */
    public boolean addObjToJSONObject(JSONObject jsonObject, String key, Object obj){
        if(jsonObject == null || obj == null)
            return false;

        try {
            jsonObject.put(key, obj);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public String toString() {
        return "BaseRegionVo{" +
                "id=" + id +
                ", area='" + regionCode + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", pyCode='" + pyCode + '\'' +
                ", parent='" + parent + '\'' +
                ", level='" + level + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    /**地区比较*/
    @Override
    public boolean equals(Object obj) {
        // Equality rests only on regionCode, so two regions whose codes are both null count as
        // equal, whatever their names.
        BaseRegionVo vo = (BaseRegionVo) obj;
        return TextUtils.equals(regionCode,vo.regionCode);
    }
}
