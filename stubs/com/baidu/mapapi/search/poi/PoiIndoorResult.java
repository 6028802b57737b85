// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiIndoorResult): the answer of an
// indoor search, which this stand-in never makes.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
