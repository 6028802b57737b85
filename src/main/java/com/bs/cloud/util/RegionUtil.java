/*
 * Tells whether a district code belongs to a city code by comparing the first four characters of
 * each.
 */
package com.bs.cloud.util;

import android.text.TextUtils;

/**
 * 地区控制类（区转城市码）
 */

public class RegionUtil {
    /**
     * 判断是否被城市包括
     * @param district
     * @param city
     * @return
     */
    public static boolean isDistrictInCity(String district,String city){
        // Both codes must be non-empty, the same length and at least four characters long. For
        // example, "110105" and "110100" share "1101" and give true, while "1101" and "110100"
        // give false because their lengths differ.
        if(TextUtils.isEmpty(district)||TextUtils.isEmpty(city)||district.length()!=city.length()||district.length()<4||city.length()<4)return false;
        return district.startsWith(city.substring(0,4));
    }
}
