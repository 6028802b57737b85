package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * Part of the back-end stand-in (see Backend): the app's common pages. The region dictionary
 * (GET "cfs.dic.base_region.dic?parentKey=..&sliceType=..", AddressStreetActivity): the streets under a
 * district, read-only "common.regionDic" of data.json, answered as {"code":200,"items":[{key,text}]}, the
 * dictionary's own envelope that the app reads under "items".
 */
final class Common {

    private Common() {
    }

    static void register(final Backend b) {
        b.on("cfs.dic.base_region.dic", c -> {
            String parent = c.form.get("parentKey");
            if (parent == null || parent.trim().isEmpty()) {
                throw Fail.bad("上级区划不能为空");
            }
            JSONArray items = new JSONArray();
            for (Object o : b.data.getJSONObject("common").getJSONArray("regionDic")) {
                JSONObject r = (JSONObject) o;
                if (parent.trim().equals(r.getString("parent"))) {
                    JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
                    item.put("key", r.getString("key"));
                    item.put("text", r.getString("text"));
                    items.add(item);
                }
            }
            JSONObject top = new JSONObject();
            top.put("items", items);
            return new Backend.Top(top);
        });
    }
}
