/*
 * Holds a title and an optional url; the constructors set neither, the title only, or both.
 */
package com.selverio.healthy.bean;

public class ExtraItemBean {
	public String title;
	public String url;
	
	
	
	public ExtraItemBean(){
		
	}
	
	public ExtraItemBean(String title){
		this.title = title;
	}

	public ExtraItemBean(String title, String url) {
		super();
		this.title = title;
		this.url = url;
	}
	
	
}
