/*
 * Serializable device category that can nest child categories of the same type. An instance is
 * built with a title and either an int resId or an image string. setItemList then fills itemList
 * from a JSON array, and the other public fields are assigned directly by callers.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.UnsupportedTypeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DeviceCategoryBean implements Serializable {
    public long id;//ID
    public String sn;//品类编码
    public String title;//品类名称
    public String remark;//备注
    public String image;//图片
    public String model;//型号
    public String createTime;//创建时间
    public String updateTime;//修改时间
    public String classifySn ;//分类编码
    public String categorySn;//品类编码

    public int resId;

    public List<DeviceCategoryBean> itemList;


    public DeviceCategoryBean(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public DeviceCategoryBean(String image, String title) {
        this.image = image;
        this.title = title;
    }

    /**
     * Replaces itemList wholesale. If JSONOpUtils cannot convert the array, the stack trace is
     * printed and itemList becomes null rather than keeping its old value.
     */
    public void setItemList(JSONArray jsonArray){
        List<DeviceCategoryBean> itemList = null;
        try {
            itemList = JSONOpUtils.jsonToList(jsonArray, DeviceCategoryBean.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        this.itemList = itemList;
    }

    public String deviceSn;// PHONE 设备编码
    public String itemSn ;// 测量项编码
    public String itemTitle;//测量项标题
}
