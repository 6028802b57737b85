/*
 * Signs a header map by adding X-Signature, the lowercase MD5 of the request data's Gson JSON
 * joined with a four-character slice of the X-Access-Token header.
 */
package com.dallavan.userActionRecorder.net.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;

public class HeadUtil {
    public static ArrayMap<String, String> addSignature(ArrayMap<String, String> heads, Object data) {
        if (heads != null) {
            String str = heads.get("X-Access-Token");
            // The length check guards substring(4, 8), which takes the characters at index 4 to 7.
            // A null map or a missing or short token leaves the map unchanged.
            if (!TextUtils.isEmpty(str) && str.length() >= 8) {
                str = str.substring(4, 8);
                String body = new Gson().toJson(data);
                String[] strs = new String[]{body, str};
                // Sorting puts the lexically smaller string first, so the hashed input is
                // body+slice or slice+body depending on their values, not their roles.
                Arrays.sort(strs);
                heads.put("X-Signature", NetMD5.getMD5(strs[0] + strs[1]).toLowerCase());
            }
        }
        return heads;
    }
}
