package com.bs.cloud.model;

import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.log.AppLogger;

/**
 * Medical organisation record. Some getters return display text instead of the raw field value.
 */
public class RDocument extends BaseVo {
    public String orgId;// 	机构编码  	String
    public String orgFullName;// 	机构全称
    public String orgShortName;// 机构名简称
    public String orgLevel;// 机构级别
    public String orgNature;// 机构性质
    public String orgClassify;// 机构类别
    public String province;// 省
    public String provinceText;//省 文本
    public String city;// 市
    public String district;// 区
    public String districtText;//区 文本
    public String street;// 街道
    public String streetText;// 街道 文本

    public String parentId;// 上级机构
    public String parentName;// 上级机构名称
    public String status;// 是否启用
    public String createDt;// 登记时间  	String
    public String description;// 备注
    public String lastModify;// 字典修改时间
    public String orgAddress;// 机构地址
    public String trafficDesc;// 交通路线描述
    public String orgMnemonic;// 助记码
    public String contactNo;// 联系电话
    public String emergencyNo;// 急救电话
    public String consultNo;// 咨询电话
    public String area;//地区分级参考
    public String areaLevel;//地区分级  	1：第一级/第二级（康复机构）  2：第二级、第三级  3：第三级（精神病院）
    public String source;//推荐来源
    public String nextResourceNoDateTime;//下一个机构编码生成时间
    public String medicalInsuranceCode;//医疗保险机构编码
    public String localOrgId;//农保合作医疗代码
    public String regPhone;//电话预约号码
    public String regRule;//预约规则
    public String latitude;//纬度
    public String longitude;//经度
    public String postcode;// 邮编
    public String fax;// 传真
    public String homepage;// 主页
    public String medicalAdvice;//	注意事项
    public String avatarField;// 图标路径
    public int medicalInsuranceFlag;//1  	之位域: Int  	1：标志院内支持本地医疗保险控费
    public int ncmsFlag;//之位域: Int  	1：标志院内支持新农保控费
    public String medicalOrgId;//医保系统机构编码
    public String cloudFlag;//是否云门诊接口服务

    public String qrCode;//  	String  	是	二维码图片base64
    public String qrAvatarFileId;// 	二维码图标


    /**
     * Resolves the stored city code through RegionCache and returns the city name, or "未知" when
     * the code is not found. The raw code is not returned.
     */
    public String getArea(){
        BaseRegionVo bean = RegionCache.getInstance().getCityByCityCode(area);
        if(bean!=null)
        AppLogger.i(bean.toString());
        return bean!=null?bean.city:"未知";
    }

    /**
     * Any nonzero flag value shows as "是"; only 0 gives "否".
     */
    public String getMedicalInsuranceFlag() {
        return medicalInsuranceFlag == 0 ? "否" : "是";
    }

    /**
     * Same mapping as the insurance flag: 0 gives "否", any other value gives "是".
     */
    public String getNcmsFlag() {
        return ncmsFlag == 0 ? "否" : "是";
    }
}
