/*
 * Describes one channel tab, with its id, name and type plus UI flags for selection, newness and
 * fragment use.
 */
package com.selsalor.archer.healthinformation.model.result.title;

import com.prirora.gilgamesh.master.model.FateVo;
import com.prirora.gilgamesh.master.utils.FateNullUtils;

public class LSeaChannelItemVo extends FateVo {
    /** 频道id */
    public String colNo;
    /** 频道名称 */
    public String colName;
    public String colType;
    /** 是否选中 选中高亮 */
    public boolean isPitchOn;
    /** 是否新增加的 */
    public boolean isNewAdd;
    /** 是否fragment */
    public boolean isFragment;

    public String canModift;

    /**
     * 是否是固定页面
     */
    public boolean isDefault() {
        // An empty colType or "1" gives false; any other non-empty value, such as "2", gives true.
        return !FateNullUtils.isEmpty(colType) && !"1".equals(colType);
    }

    public LSeaChannelItemVo() {
    }

    public LSeaChannelItemVo(String colNo, String colName) {
        this.colNo = colNo;
        this.colName = colName;
    }

    @Override
    public String toString() {
        // Prints only the id and name; selected is left blank.
        return "LSeaChannelItemVo [id=" + colNo + ", name=" + colName + ", selected=]";
    }
}
