/*
 * Dictionary entry used in selection lists, whose identity is defined by its index code alone.
 */
package com.bs.cloud.model.choice;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 字典选择项：index 为编码，itemName 为显示名，dicValue 为提交值（为空时提交 index）。
 * 两项以 index 判等，ChoiceResult 以此在列表中查找。
 */
public class ChoiceItem extends BaseVo {
    public String index;
    public String itemName;
    public String dicValue;
    public boolean isChoice;

    public ChoiceItem() {
    }

    public ChoiceItem(String index) {
        this.index = index;
    }

    public ChoiceItem(String index, String itemName) {
        this.index = index;
        this.itemName = itemName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChoiceItem)) return false;
        // TextUtils.equals treats two null indexes as equal, so items with matching codes are
        // equal even if their names or isChoice differ.
        return TextUtils.equals(index, ((ChoiceItem) obj).index);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, keeping the two consistent in hash-based
        // collections.
        return index == null ? 0 : index.hashCode();
    }

    @Override
    public String toString() {
        // Returns the display name, which is null when only the index was given.
        return itemName;
    }
}
