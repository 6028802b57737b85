/*
 * One news list entry: numeric id, title, upload date and data source.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

public class NewsVo extends BaseVo {
    public int id;
    public String title;
    public String uploadDate;
    public String dataSource;
}
