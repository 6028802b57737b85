/*
 * Common base type for the app's value objects, adding nothing to BBaseVo.
 */
package com.bs.cloud.model;

import com.dallavan.baselib.model.BBaseVo;

public class BaseVo extends BBaseVo {
}
