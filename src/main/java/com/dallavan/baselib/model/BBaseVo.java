package com.dallavan.baselib.model;

/**
* 基Vo類
*/
public class BBaseVo extends AbsBaseVo {
}
