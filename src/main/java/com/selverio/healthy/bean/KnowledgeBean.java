/*
 * Public-field holder: an int id and five strings, with no behaviour.
 */
package com.selverio.healthy.bean;

public class KnowledgeBean {
	
	public int id;
	
    public String title;
    public String classifySn;
    public String knowledge;
    public String introduce;
    public String img;

    

}
