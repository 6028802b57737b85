/*
 * Category node that may hold child categories, set either as a list or by converting a JSON array
 * through JSONOpUtils. equals and hashCode both rely on List.equals and List.hashCode of the
 * children. As a result, two nodes match only if their child lists match element by element, in
 * order, down the whole tree.
 */
package com.ralvomex.mall.model;

import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.UnsupportedTypeException;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class CategoryModel implements Serializable {
    public long gcId;
    public String gcName;
    public boolean isSelect;
    public long ucId;
    public String ucName;

    private List<CategoryModel> childGcList;

    public List<CategoryModel> getChildGcList() {
        return childGcList;
    }

    /**
     * If conversion throws UnsupportedTypeException, the trace is printed and the children become
     * null, replacing any earlier list.
     */
    public void setChildGcList(JSONArray jsolist) {
        List<CategoryModel> arr = null;
        try {
            arr = JSONOpUtils.jsonToList(jsolist, CategoryModel.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        childGcList = arr;
    }

    public void setChildGcList(List<CategoryModel> childGcList) {
        this.childGcList = childGcList;
    }


    public CategoryModel(long gcId, String gcName) {
        this.gcId = gcId;
        this.gcName = gcName;
    }

    public CategoryModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryModel that = (CategoryModel) o;

        // Equality uses gcId, gcName and children. isSelect, ucId and ucName are left out here,
        // and so from hashCode too.
        if (gcId != that.gcId) return false;
        if (gcName != null ? !gcName.equals(that.gcName) : that.gcName != null) return false;
        return childGcList != null ? childGcList.equals(that.childGcList) : that.childGcList == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit gcId into an int by XORing its high and low halves, then mixes in the
        // name and the children with the multiplier 31.
        int result = (int) (gcId ^ (gcId >>> 32));
        result = 31 * result + (gcName != null ? gcName.hashCode() : 0);
        result = 31 * result + (childGcList != null ? childGcList.hashCode() : 0);
        return result;
    }
}
