package com.selverio.healthy.bean;

/**
 * 
 * @Description 健康指导Java Bean
 */
public class SuggestBean  {

	/**
	 * A plain holder for one guidance entry, matched through classifySn.
	 */
	public int id;

	public String title;

	public String suggest;
	/**
	 * 分类ID
	 */
	public String classifySn;
	/**
	 * item 属性
	 */
	public String prop;

}
