/*
 * Full news article record with title, keywords, body content, upload date, data source and
 * author.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

public class NewsDetailVo extends BaseVo {
    public String title;
    public String keywords;
    public String content;
    public String uploadDate;
    public String dataSource;
    public String author;
}
