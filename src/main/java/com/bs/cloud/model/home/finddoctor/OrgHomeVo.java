/*
 * Organization home data: the organization, its collection id, its open services and its star
 * score.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class OrgHomeVo extends BaseVo {

    public HotHospitalVo org;//机构对象
    public int collectionId;//0：机构未被收藏；其他：机构被收藏的标识号
    public ArrayList<HosServiceVo> serviceOpen;//开放功能列表
    public double score;//星级

}
