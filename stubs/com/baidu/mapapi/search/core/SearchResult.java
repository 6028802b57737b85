// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.SearchResult): the outcome code of
// a map search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    /**
     * Holds only four of the codes in Baidu's ERRORNO.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD,
        NETWORK_ERROR
    }
}
