/*
 * Holds a pick-list selection in single mode (type 1, one result) or multiple mode (type 2, the
 * results list). The code constructor rebuilds a selection from a saved comma-separated code
 * string by matching it against the offered items. getDisplayValue, getValue and getIndexValue
 * turn the selection back into names, values or indexes joined by commas. Any other type value,
 * including the 0 left when the code is empty, makes each query method act as if nothing were
 * chosen.
 */
package com.bs.cloud.model.choice;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ChoiceResult extends BaseVo {
    public int type = 0;
    public ChoiceItem result;
    public List<ChoiceItem> results = new ArrayList<>();
    /**
     * Scratch buffer recreated at the start of getDisplayValue, getValue and getIndexValue, so it
     * holds only the last text built.
     */
    public StringBuffer sb;

    public ChoiceResult(int type) {
        this.type = type;
    }

    // type 1: single choice, type 2: multiple choice
    public ChoiceResult(int type, String code, ArrayList<? extends ChoiceItem> items) {
        if (StringUtil.isEmpty(code)) return;
        this.type = type;
        switch (type) {
            case 1:
                result = new ChoiceItem(code);
                // If no offered item matches, result keeps the probe item, which holds only the
                // code.
                if (items.indexOf(result) != -1)
                    result = items.get(items.indexOf(result));
                break;
            case 2:
                // Each code is looked up on its own, and unmatched codes are dropped: "a,x" with
                // only a offered yields one result.
                String[] codes = code.split(",");
                if (codes != null && codes.length > 0) {
                    for (String str : codes) {
                        int i = items.indexOf(new ChoiceItem(str));
                        if (i != -1) results.add(items.get(i));
                    }
                }
                break;
        }
    }

    /**
     * Always false for a type other than 1 or 2.
     */
    public boolean isNotEmpty() {
        switch (type) {
            case 1:
                return result != null;
            case 2:
                return results != null && results.size() > 0;
        }
        return false;
    }

    public void clear() {
        result = null;
        results.clear();
    }

    /**
     * Type 1 replaces the previous result, while type 2 appends without skipping duplicates.
     */
    public void addResult(ChoiceItem item) {
        switch (type) {
            case 1:
                result = item;
                break;
            case 2:
                results.add(item);
                break;
        }
    }

    public String getDisplayValue() {
        sb = new StringBuffer();
        switch (type) {
            case 1:
                if (result == null) return "";
                return result.itemName;
            case 2:
                if (results != null) {
                    for (ChoiceItem i : results) sb.append(i.itemName).append(",");
                }
                // Drops the trailing comma, so names A and B build "A,B," and return "A,B".
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                // An empty multiple selection returns the select prompt instead of an empty
                // string, unlike getValue.
                if (sb.length() == 0) {
                    return "请选择";
                }
                return sb.toString();
        }
        return "";
    }

    public boolean contain(String index) {
        // A null or empty index gives false before any comparison.
        if (StringUtil.isEmpty(index)) return false;
        switch (type) {
            case 1:
                return result != null && index.equals(result.index);
            case 2:
                for (ChoiceItem i : results) {
                    if (index.equals(i.index)) return true;
                }
                break;
        }
        return false;
    }

    public String getValue() {
        sb = new StringBuffer();
        switch (type) {
            case 1:
                if (result == null) return "";
                // Prefers dicValue and falls back to index when dicValue is empty. The same rule
                // applies to each item in type 2.
                return String.valueOf(StringUtil.isEmpty(result.dicValue) ? result.index : result.dicValue);
            case 2:
                if (results != null) {
                    for (ChoiceItem i : results)
                        sb.append(StringUtil.isEmpty(i.dicValue) ? i.index : i.dicValue).append(",");
                }
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
        }
        return "";
    }


    /**
     * Joins the same way as getValue but always uses index and ignores dicValue.
     */
    public String getIndexValue() {
        sb = new StringBuffer();
        switch (type) {
            case 1:
                if (result == null) return "";
                return String.valueOf(result.index);
            case 2:
                for (ChoiceItem i : results) sb.append(i.index).append(",");
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
        }
        return "";
    }

    /**
     * Same check as contain, but without the empty-index guard.
     */
    public boolean contains(String i) {
        switch (type) {
            case 1:
                return result != null && i.equals(result.index);
            case 2:
                for (ChoiceItem item : results) {
                    if (i.equals(item.index)) return true;
                }
                return false;
        }
        return false;
    }
}
