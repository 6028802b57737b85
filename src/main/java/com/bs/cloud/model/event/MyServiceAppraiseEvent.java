/*
 * Carries a ServiceDetailsVo in one public field, with no constructor logic.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.my.service.ServiceDetailsVo;

/**
 * 评价成功/修改后
 */
public class MyServiceAppraiseEvent {
    public ServiceDetailsVo serviceDetailsVo;
}
