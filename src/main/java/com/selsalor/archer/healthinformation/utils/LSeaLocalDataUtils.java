/*
 * Stores small values in FatePreferences. The account id goes under a fixed key. The user's tag
 * list goes as fastjson text under HIS_TAG plus the current user id, and it is read back through
 * getListFromLocal.
 */
package com.selsalor.archer.healthinformation.utils;

import com.alibaba.fastjson.JSON;
import com.prirora.gilgamesh.master.FatePreferences;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;

import java.util.List;

public class LSeaLocalDataUtils {
    public final static String HIS_TAG = "hisTag";
    public final static String ACCOUNT_ID = "fate_accountId";

    /**
     * The tag key is built from this value, so tags saved under one user id are not seen after
     * baseIdUser changes.
     */
    public static String getOnlyKey() {
        return LSeaInletnAllocation.baseIdUser;
    }

    /**
     * 设置用户标签
     */
    public static void setHisTagData(List<String> list) {
        if (list != null) {
            FatePreferences.getInstance().setStringData(HIS_TAG + getOnlyKey(), JSON.toJSONString
                    (list));
        } else {
            // A null list writes null under the key instead of JSON text.
            FatePreferences.getInstance().setStringData(HIS_TAG + getOnlyKey(), null);
        }
    }

    public static void setAccountId(String accountId) {
        // The account key is fixed, unlike the tag key, so every user id shares it.
        FatePreferences.getInstance().setStringData(ACCOUNT_ID, accountId);
    }

    public static String getAccountId() {
        return FatePreferences.getInstance().getStringData(ACCOUNT_ID);
    }

    /**
     * 获取用户标签
     */
    public static List<String> getHisTagData() {
        return getListFromLocal(HIS_TAG + getOnlyKey(), String.class);
    }


    /**
     * Returns null when nothing is stored, when the text is empty, or when parsing throws. For
     * example, stored ["a","b"] read with String.class gives a list of a and b.
     */
    public static <T> List<T> getListFromLocal(String key, Class<T> cls) {
        try {
            String data = FatePreferences.getInstance().getStringData(key);
            List<T> vos = null;
            if (data != null && !data.equals("")) {
                vos = JSON.parseArray(data, cls);
            }
            return vos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
