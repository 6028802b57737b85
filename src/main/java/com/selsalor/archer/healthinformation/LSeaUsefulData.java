/*
 * Keeps one LSeaTitleVo in a static field so that every screen shares it; it is null until the
 * setter runs, and the last value set wins.
 */
package com.selsalor.archer.healthinformation;

import com.selsalor.archer.healthinformation.model.result.title.LSeaTitleVo;

/**
 * 用于存储频繁使用的一份数据
 */
public class LSeaUsefulData {

    private static LSeaTitleVo titleVo;

    public static void setLSeaTitleVo(LSeaTitleVo titleVo) {
        LSeaUsefulData.titleVo = titleVo;
    }

    public static LSeaTitleVo getLSeaTitleVo() {
        return titleVo;
    }

}
