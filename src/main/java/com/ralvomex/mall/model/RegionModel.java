/*
 * Plain id-and-name record, used for each step of the region choosing.
 */
package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * A province, city or district: its id and name.
 */
public class RegionModel implements Serializable {
    public long id;
    public String title;
}
