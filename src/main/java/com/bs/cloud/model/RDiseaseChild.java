/*
 * Plain data holder pairing a title string with its content string.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

public class RDiseaseChild extends BaseModel {
    public String title;
    public String content;
}
