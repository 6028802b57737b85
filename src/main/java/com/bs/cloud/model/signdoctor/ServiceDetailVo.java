/*
 * Detail of one service package: the package itself, its service items and its price discount
 * entries.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class ServiceDetailVo extends BaseVo {
    public ServicePackageVo spPack;

    public ArrayList<ServiceItemVo> spServices;

    public ArrayList<ServicePackagePriceVo> baseServiceDiscounts;
}
