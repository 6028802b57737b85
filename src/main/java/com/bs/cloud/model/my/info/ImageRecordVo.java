package com.bs.cloud.model.my.info;

import com.bs.cloud.model.BaseVo;

/**
 * "id":522, //附件ID
 * "contentType":"image/jpeg",  //文件格式
 * "fileName":"yszs.jpg",   //文件名称
 * "uploadTime":"01/14/2018 10:14:51", //上传时间
 * "fileId":522   //附件文件ID
 * */

public class ImageRecordVo extends BaseVo {
    /**
     * Fields follow the server JSON keys shown above; fileId arrives as a number and is read into
     * an int.
     */
    public String contentType;
    public String fileName;
    public String uploadTime;
    public int fileId;
}
