/*
 * Describes one form field that is set up by chaining builder calls such as choose(), date(),
 * list(), must() and map(). Each builder call sets a flag or the category/type pair and returns
 * the same object. Selected answers live in the result map, and content holds the same answers as
 * one comma-joined string. map() fills result from content, and setResult() rebuilds content from
 * result. A list item keeps template sub-items in formItems, and getFormItems() returns fresh
 * copies of them.
 */
package com.bs.cloud.model;

import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralvomex.xlibs.model.BaseModel;
import com.bs.cloud.activity.app.disease.DiseaseDictionary2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RFormItem2 extends BaseModel {
    /**
     * Category codes: choose(), date() and both list() overloads each set one of these together
     * with TYPE_SELECT.
     */
    public static final int CATEGORY_DATE = 10;
    public static final int CATEGORY_CHOOSE = 11;
    public static final int CATEGORY_LIST = 12;

    /**
     * Type codes: the no-arg and two-arg constructors leave type at 0, which is TYPE_EDIT, while
     * read() switches it to TYPE_SHOW without changing category.
     */
    public static final int TYPE_EDIT = 0;
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_SELECT = 2;

    public String title;
    public String content;
    public String unit;
    public int type;
    public int category;
    public int filter;
    public boolean isMulti;
    public boolean isNumber;
    public boolean isDecimal;
    public boolean isSelected;
    public boolean isMust;

    /**
     * source holds the selectable key/value pairs passed to map(); result holds the chosen
     * key/value pairs that getResultKey and getResultValue join.
     */
    public HashMap<String, String> source;
    public HashMap<String, String> result;

    public List<RFormItem2> formItems;
    public List<HealthDocVo2.AllergyHistory> originList;

    /**
     * A zero or negative filter, including the unset default of 0, yields 9999; after filter(5)
     * this returns 5.
     */
    public int getFilter() {
        if (filter > 0) {
            return filter;
        } else {
            return 9999;
        }
    }

    public RFormItem2() {
    }

    public RFormItem2(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public RFormItem2(String title, String content, int type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public RFormItem2 choose() {
        this.category = CATEGORY_CHOOSE;
        this.type = TYPE_SELECT;
        return this;
    }

    public RFormItem2 must() {
        this.isMust = true;
        return this;
    }

    public RFormItem2 filter(int filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Stores the caller's sub-item list itself as the template, without copying it.
     */
    public RFormItem2 list(List<HealthDocVo2.AllergyHistory> originList, List<RFormItem2> formItems) {
        this.originList = originList;
        this.formItems = formItems;
        this.category = CATEGORY_LIST;
        this.type = TYPE_SELECT;
        return this;
    }

    /**
     * Builds a fixed three-field template: a choose field over source (multi-select when isMulti
     * is set), a date field, and a plain text field. Arrays.asList returns a fixed-size list, so a
     * later add or remove on formItems throws.
     */
    public RFormItem2 list(List<HealthDocVo2.AllergyHistory> originList, HashMap<String, String> source, boolean isMulti) {
        this.originList = originList;
        RFormItem2 item1 = new RFormItem2("类别", "")
                .choose()
                .map(source);
        if(isMulti) item1.multi();
        this.formItems = Arrays.asList(
                item1,
                new RFormItem2("确诊日期", "")
                        .date(),
                new RFormItem2("结果描述", "")
        );
        this.category = CATEGORY_LIST;
        this.type = TYPE_SELECT;
        return this;
    }

    public RFormItem2 date() {
        this.category = CATEGORY_DATE;
        this.type = TYPE_SELECT;
        return this;
    }

    public RFormItem2 unit(String unit) {
        this.unit = unit;
        return this;
    }

    public RFormItem2 read() {
        type = TYPE_SHOW;
        return this;
    }

    public RFormItem2 number() {
        isNumber = true;
        return this;
    }

    public RFormItem2 decimal() {
        isDecimal = true;
        return this;
    }

    public RFormItem2 multi() {
        isMulti = true;
        return this;
    }

    public TextWatcher TextWatcherCompat;

    /**
     * Keeps any existing result entries and adds one entry per comma-separated piece of content.
     * Each entry is keyed by whatever DiseaseDictionary2.containsValue returns for that piece in
     * source; for example, content "A,B" gives two puts. Pieces that yield the same key overwrite
     * each other, so result can hold fewer entries than there were pieces.
     */
    public RFormItem2 map(HashMap<String, String> source) {
        this.source = source;
        if (result == null) {
            result = new HashMap<>();
        }

        if (!TextUtils.isEmpty(content)) {
            String[] list = content.split(",");
            String key = "";
            for (String item : list) {
                key = DiseaseDictionary2.containsValue(source, item);
                result.put(key, item);
            }
        }
        return this;
    }

    /**
     * Replacing result also rewrites content, so the two stay in step after a selection.
     */
    public void setResult(HashMap<String, String> result) {
        this.result = result;
        content = getResultValue();
    }

    /**
     * Joins the values with commas and cuts the trailing comma: values A and B give "A,B". The
     * order follows HashMap iteration, not insertion order. A null or empty result gives "".
     */
    public String getResultValue() {
        StringBuilder builder = new StringBuilder();
        if (result == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : result.entrySet()) {
            builder.append(entry.getValue());
            builder.append(",");
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }

    /**
     * A single-select item returns only the first key met in HashMap iteration. A multi-select
     * item gets all keys comma-joined, the same way getResultValue joins values.
     */
    public String getResultKey() {
        StringBuilder builder = new StringBuilder();
        if (result == null) {
            return "";
        }
        if(!isMulti) {
            for (Map.Entry<String, String> entry : result.entrySet()) {
                return entry.getKey();
            }
        }
        for (Map.Entry<String, String> entry : result.entrySet()) {
            builder.append(entry.getKey());
            builder.append(",");
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }

    /**
     * Requires formItems to be set by a list() call first. Each returned item is a new object, so
     * changing its fields leaves the template unchanged, although the maps stay shared (see copy).
     */
    public List<RFormItem2> getFormItems() {
        List<RFormItem2> formItems = new ArrayList<>();
        RFormItem2 item;
        for (int i = 0; i < this.formItems.size(); i++) {
            item = copy(this.formItems.get(i));
            formItems.add(item);
        }
        return formItems;
    }

    /**
     * Copies the display fields but not filter, isMust, formItems or originList. source and result
     * are assigned by reference, so the copy and the original share the same maps.
     */
    public RFormItem2 copy(RFormItem2 source) {
        RFormItem2 dest = new RFormItem2();
        dest.title = source.title;
        dest.type = source.type;
        dest.category = source.category;
        dest.content = source.content;
        dest.isDecimal = source.isDecimal;
        dest.isMulti = source.isMulti;
        dest.isNumber = source.isNumber;
        dest.isSelected = source.isSelected;
        dest.source = source.source;
        dest.unit = source.unit;
        dest.result = source.result;
        return dest;
    }
}
