/*
 * Holds one list row: an image resource id, a name, optional content, a red flag and an optional
 * Intent.
 */
package com.bs.cloud.model.my;

import android.content.Intent;

import com.bs.cloud.model.BaseVo;

public class IndexListVo extends BaseVo {

    private static final long serialVersionUID = 1L;
	
	public String name;
	public boolean isRed;
	public String content;
	public int imgId;
    public Intent intent;

	/**
	 * Leaves content and intent null and isRed false.
	 */
	public IndexListVo(int img, String name) {
		this.name = name;
		this.imgId = img;
	}
	
	public IndexListVo(int img, String name, String content) {
		this.name = name;
		this.content = content;
		this.imgId = img;
	}

}
