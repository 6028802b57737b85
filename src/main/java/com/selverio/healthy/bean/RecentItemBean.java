/*
 * Groups recent measurement items under one classification id and title. setItems fills the item
 * list by converting a JSON array into RecentItemDataBean objects.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.UnsupportedTypeException;

import java.util.List;

import org.json.JSONArray;

/**
 * 简易的最近测量对象、类似于报告列表。
 *
 */
public class RecentItemBean {

	/**
	 *  分类ID
	 */
	public String classifySn;
	/**
	 *  分类标题
	 */
	public String classifyTitle;

	public List<RecentItemDataBean> items;

	public void setItems(JSONArray jsonArray){
		try {
			// On UnsupportedTypeException the list is set to null, not left empty, so readers must
			// check items for null.
			items = JSONOpUtils.jsonToList(jsonArray,RecentItemDataBean.class);
		} catch (UnsupportedTypeException e) {
			e.printStackTrace();
			items = null;
		}
	}
	
}
