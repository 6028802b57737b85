/*
 * Describes one form row whose fluent setters mark it as a date, choice, list, read-only, numeric
 * or multi-select field, each returning the same object for chaining. A choice row pairs content
 * with a result map: map() fills result by parsing comma-separated content, and setResult() writes
 * content back from result. A list row holds child rows, which getFormItems hands out as copies.
 */
package com.bs.cloud.model;

import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralvomex.xlibs.model.BaseModel;
import com.bs.cloud.activity.app.home.disease.DiseaseDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RFormItem extends BaseModel {

    public static final int CATEGORY_DATE = 10;
    public static final int CATEGORY_CHOOSE = 11;
    public static final int CATEGORY_LIST = 12;

    /**
     * An unset type is TYPE_EDIT (0), since int fields default to zero; an unset category is 0,
     * which matches no CATEGORY constant.
     */
    public static final int TYPE_EDIT = 0;
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_SELECT = 2;
    public String title;
    public String content;
    public boolean isSelected;
    public int type;
    public int category;// 10日期 11选择 12列表
    public TextWatcher TextWatcherCompat;

    public HashMap<String, String> source;

    /**
     * Maps a name to a code token from content; HashMap iteration order, not insertion order,
     * decides the order of any joined output.
     */
    public HashMap<String, String> result;

    public boolean isNumber;
    public boolean isMuilt;
    public boolean isDecimal;
    //单位
    public String unit;

    public List<RFormItem> formItems;

    public List<HealthDocVo.AllergyHistory> originList;

    public RFormItem() {

    }

    public RFormItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public RFormItem(String title, String content, int type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    //选择
    public RFormItem choose() {
        this.category = CATEGORY_CHOOSE;
        this.type = TYPE_SELECT;

        return this;
    }

    //列表
    public RFormItem list(List<HealthDocVo.AllergyHistory> originList, List<RFormItem> formItems) {
        this.originList = originList;
        this.formItems = formItems;
        this.category = CATEGORY_LIST;
        this.type = TYPE_SELECT;

        return this;
    }

    //列表
    public RFormItem list(List<HealthDocVo.AllergyHistory> originList, HashMap<String, String> map, boolean select) {
        this.originList = originList;
        // The choice row starts with empty content, so map() parses nothing here and its result
        // starts empty.
        RFormItem item = new RFormItem("类别", "").choose().map(map);
        if (select)
            item.multi();
        // Arrays.asList gives a fixed-size list, so rows cannot be added to or removed from
        // formItems.
        formItems = Arrays.asList(item,
                new RFormItem("确诊日期", "").date(),
                new RFormItem("结果描述", ""));
        this.category = CATEGORY_LIST;
        this.type = TYPE_SELECT;

        return this;
    }

    //日期
    public RFormItem date() {
        this.category = CATEGORY_DATE;
        this.type = TYPE_SELECT;

        return this;
    }

    //单位
    public RFormItem unit(String unit) {
        this.unit = unit;
        return this;
    }

    //只读
    public RFormItem read() {
        // Sets only type, so call order decides the outcome: choose().read() ends as TYPE_SHOW,
        // read().choose() as TYPE_SELECT.
        this.type = TYPE_SHOW;
        return this;
    }

    //数字
    public RFormItem number() {
        this.isNumber = true;
        return this;
    }

    //小数
    public RFormItem decimal() {
        this.isDecimal = true;
        return this;
    }

    //多选
    public RFormItem multi() {
        this.isMuilt = true;
        return this;
    }

    /**
     * Parses content at call time, so content must be set first: content "1,3" stores tokens "1"
     * and "3" as values, each under the name DiseaseDictionary.containsValue returns for it. An
     * existing result map is kept, so earlier entries stay.
     */
    public RFormItem map(HashMap<String, String> source) {
        this.source = source;
        if (result == null)
            result = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            String[] split = content.split(",");
            for (String key : split) {
                String name = DiseaseDictionary.containsValue(source, key);
                // Tokens that yield the same name collapse into one entry, and the later token
                // wins.
                result.put(name, key);
            }

        }
        return this;
    }

    public void setResult(HashMap<String, String> result) {
        this.result = result;
        // Keeps content equal to the comma-joined values of the new map, the same format that
        // map() parses.
        content = getResultValue();
    }

    public String getResultValue() {
        StringBuilder builder = new StringBuilder();
        if (result == null)
            return "";
        for (Map.Entry<String, String> entry : result.entrySet()) {
            builder.append(entry.getValue());
            builder.append(",");
        }

        // A non-empty builder always ends with a comma, which substring drops; an empty result
        // gives "".
        if (!TextUtils.isEmpty(builder.toString()))
            return builder.substring(0, builder.length() - 1);
        return "";
    }

    public String getResultKey() {
        StringBuilder builder = new StringBuilder();
        if (result == null)
            return "";
        // Single-select returns only the first key in iteration order; an empty map falls through
        // to the loop and yields "".
        if (!isMuilt) {
            Iterator<Map.Entry<String, String>> iterator = result.entrySet().iterator();
            if (iterator.hasNext()) {
                return iterator.next().getKey();
            }
        }
        for (Map.Entry<String, String> entry : result.entrySet()) {
            builder.append(entry.getKey());
            builder.append(",");
        }

        if (!TextUtils.isEmpty(builder.toString()))
            return builder.substring(0, builder.length() - 1);
        return "";
    }

    public List<RFormItem> getFormItems() {
        List<RFormItem> list = new ArrayList<>();
        // Needs formItems to be set, as list() does.
        for (RFormItem item : formItems) {
            list.add(copy(item));
        }
        return list;
    }

    public RFormItem copy(RFormItem item) {
        RFormItem itemNew = new RFormItem();
        itemNew.title = item.title;
        itemNew.type = item.type;
        itemNew.category = item.category;
        itemNew.content = item.content;
        itemNew.isDecimal = item.isDecimal;
        itemNew.isMuilt = item.isMuilt;
        itemNew.isNumber = item.isNumber;
        itemNew.isSelected = item.isSelected;
        itemNew.source = item.source;
        itemNew.unit = item.unit;
        // The copy shares the same source and result maps, and leaves formItems, originList and
        // TextWatcherCompat unset.
        itemNew.result = item.result;
        return itemNew;
    }
}
