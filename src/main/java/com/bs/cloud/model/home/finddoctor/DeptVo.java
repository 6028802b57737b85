/*
 * Extends the banner model with a department name.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.banner.BannerVo;

public class DeptVo extends BannerVo {

    public String deptName;

}
