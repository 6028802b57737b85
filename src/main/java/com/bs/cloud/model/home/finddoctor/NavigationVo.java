/*
 * Extends HospitalDetailVo with the list of picture layers.
 */
package com.bs.cloud.model.home.finddoctor;

import java.util.List;

public class NavigationVo extends HospitalDetailVo {

    public List<PicListVo> layout;
}
