// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.CityInfo): a city where a search
// keyword was found, and how many places there.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
