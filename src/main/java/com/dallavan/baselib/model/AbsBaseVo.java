package com.dallavan.baselib.model;

/**
 * 基Vo類
 */
public abstract class AbsBaseVo implements IBaseVo {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

}
