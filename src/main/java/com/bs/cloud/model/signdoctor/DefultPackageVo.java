/*
 * Holds a person's mpiId together with a list of service packages.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class DefultPackageVo extends BaseVo {
    public String mpiId;
    public ArrayList<ServicePackageVo> packages;
}
