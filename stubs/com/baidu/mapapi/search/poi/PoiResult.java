// Stand-in for Baidu's PoiResult (com.baidu.mapapi.search.poi): the places found by a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi != null ? allPoi : new ArrayList<PoiInfo>();
    }

    /**
     * Never null: a search with no hits gives an empty list.
     */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
