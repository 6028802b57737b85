/*
 * Wraps a list of RIMGroup entries in a BaseVo.
 */
package com.bs.cloud.model;

import java.util.List;

public class RIMGroupParent extends BaseVo {

    public List<RIMGroup> users;
}
