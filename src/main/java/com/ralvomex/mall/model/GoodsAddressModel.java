/*
 * Holds one receive address with its region ids as plain longs and its text parts as observable
 * fields, so bound views update when a part is set. Two helpers build display text. getAreaAddress
 * joins the separate region parts. getDetail joins the single area string with the street address.
 */
package com.ralvomex.mall.model;

import android.databinding.ObservableField;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A receive address: the region (province, city, district, town with their ids), the street
 * address, the receiver's name and mobile, and whether it is the default (isDefault 1) or the one
 * chosen on the confirm page (isChoosed).
 */
public class GoodsAddressModel implements Serializable {
    public long id;
    public long provinceId;
    public long cityId;
    public long district_id;
    public String address;
    /**
     * Each ObservableField notifies views bound to it when set; reading one before any set gives
     * null, except isDefault.
     */
    public ObservableField<String> name = new ObservableField<String>();
    public ObservableField<String> mobile = new ObservableField<String>();
    public ObservableField<String> area = new ObservableField<String>();
    public ObservableField<String> province = new ObservableField<String>();
    public ObservableField<String> city = new ObservableField<String>();
    public ObservableField<String> district = new ObservableField<String>();
    public ObservableField<String> town = new ObservableField<String>();
    /**
     * Starts at 0, the not-default value; isChoosed starts holding null until a list marks it.
     */
    public ObservableField<Integer> isDefault = new ObservableField<Integer>(0);
    public ObservableField<Boolean> isChoosed = new ObservableField<Boolean>();

    /** The region, "province city district" (the parts that are set). */
    public String getAreaAddress() {
        StringBuilder sb = new StringBuilder();
        // Town is joined too, after district. Null or empty parts are skipped with no extra space:
        // province "A", city null, district "C", town "" gives "A C".
        for (String part : new String[]{province.get(), city.get(), district.get(), town.get()}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The full address: region then street. */
    public String getDetail() {
        // Uses the single area string rather than the separate parts, and adds no separator: area
        // "X" and address "Y" give "XY"; both empty give "".
        String areaText = area.get();
        return (TextUtils.isEmpty(areaText) ? "" : areaText) + (TextUtils.isEmpty(address) ? "" : address);
    }
}
