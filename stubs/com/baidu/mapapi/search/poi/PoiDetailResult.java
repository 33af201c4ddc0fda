// Stand-in for Baidu's PoiDetailResult (com.baidu.mapapi.search.poi): the details of one POI.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final String name;

    PoiDetailResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
