package com.dallavan.baselib.model;

import java.io.Serializable;

/**
* 基Vo類
*/
public interface IBaseVo extends Serializable {
}
