/*
 * Holds an image entry and derives a numeric id from the query string of its url.
 */
package com.ralvomex.mall.model;

import com.ralvomex.xlibs.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class BakImgModel implements Serializable {
    public int category;
    public String id;
    public String imgUrl;
    public String title;
    public String url;

    public Long getMallId() {
        try {
            // With no '?', lastIndexOf returns -1, so the whole url is parsed. Any exception, such
            // as a null url or a missing or non-numeric id, is printed and gives 0.
            String str = url.substring(url.lastIndexOf("?") + 1);
            final Map<?, ?> params = StringUtils.parseUrlParams(str);
            return Long.parseLong((String) params.get("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
