package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class PicListVo extends BaseVo {

    public String id;
    public String fileId;//文件id
    public String orderId;//排序id
    /**
     * "1" means the picture is shown in the guide.
     */
    public String navigatorField;//是否导诊展示 0-否 1-是
    public String description;//图层描述
    public String shortName;//图片短名
    public String orgId;
    public String path;//图层路径

}
