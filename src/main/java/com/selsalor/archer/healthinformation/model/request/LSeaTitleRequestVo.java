/*
 * Plain data holder pairing two lists of LSeaItemRequestVo; the snake_case field names stay as
 * declared.
 */
package com.selsalor.archer.healthinformation.model.request;

import com.prirora.gilgamesh.master.model.FateVo;

import java.util.List;

/**
 * 输出参数类型——所有“资讯列表”
 *
 */

public class LSeaTitleRequestVo extends FateVo {
    public List<LSeaItemRequestVo> col_default;//所有“默认栏目”列表
    public List<LSeaItemRequestVo> col_recommend;//所有“推荐列表”
}
