/*
 * Plain data holder; ids are boxed Long so they may be null, and keywords is a list of tag
 * strings.
 */
package com.selsalor.archer.healthinformation.model.request;

import com.prirora.gilgamesh.master.model.FateVo;

import java.util.List;

/**
 * 输入——不喜欢
 *
 */

public class LSeaNeglectVo extends FateVo {
    public Long idUsr;//用户ID
    public Long idHinfo;//浏览详情页面时，值为资讯ID，其他则为0
    public String source;//栏目数据
    public List<String> keywords;//选择的"不喜欢"推标签
}
