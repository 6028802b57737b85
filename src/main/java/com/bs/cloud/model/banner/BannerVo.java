/*
 * Holds one banner's display, link and file fields, with banners sorted ascending by orderNo and
 * compared as equal by picture.
 */
package com.bs.cloud.model.banner;

import com.bs.cloud.model.BaseVo;

public class BannerVo extends BaseVo implements Comparable<BannerVo> {

    public int orderNo;
    public int picture;
    public String description;
    public String linkText;
    public String linkType;
    public String fileName;
    public String linkAddress;
    public String path;
    public int fileSize;
    public String position;
    public int tenantPId;
    public String name;

    /**
     * Sorts ascending by orderNo, so a banner with orderNo 3 comes before one with 5 because 3 - 5
     * is negative.
     */
    @Override
    public int compareTo(BannerVo o) {
        return orderNo - o.orderNo;
    }

    @Override
    public boolean equals(Object obj) {
        return picture == ((BannerVo) obj).picture;
    }
}
