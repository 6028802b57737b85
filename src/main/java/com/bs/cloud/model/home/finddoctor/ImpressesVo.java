/*
 * One evaluation tag's text together with its count.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class ImpressesVo extends BaseVo {

    public int num;//评价项对应的评价项标签数量
    public String content;//评价项标签内容

}
