// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiDetailSearchResult): the newer
// form of a detail search's answer; this stand-in answers with PoiDetailResult.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
