/*
 * Wraps a list of RFormItem2 form fields in a BaseVo.
 */
package com.bs.cloud.model;

import java.util.List;

public class RFormList extends BaseVo {

    public List<RFormItem2> formItems;
}
