/*
 * A menu tree node bound from JSON whose natural order comes from properties.index.
 * Collections.sort over a childMenus list therefore orders siblings by that number, with missing
 * or unparseable indexes last.
 */
package com.bs.cloud.model.module;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * 服务端下发的菜单（模块）：menuName 为页面/模块标识，childMenus 为子菜单，按 properties.index 由小到大排序
 */
public class ModuleVo extends BaseVo implements Comparable<ModuleVo> {
    public String id;
    public String menuName;
    public String menuIconId;
    public Properties properties;
    public ArrayList<ModuleVo> childMenus;

    /**
     * A missing or non-numeric index becomes Integer.MAX_VALUE, so such menus sort after every
     * numbered one; surrounding spaces are trimmed first, so " 2 " parses as 2.
     */
    private int sortIndex() {
        if (properties == null || properties.index == null) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(properties.index.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int compareTo(ModuleVo o) {
        int a = sortIndex();
        int b = o.sortIndex();
        // Compares without subtraction, so MAX_VALUE against a negative index cannot overflow; for
        // example, "3" against "10" gives -1, and two menus without an index compare as equal.
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
