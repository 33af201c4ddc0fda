// Stand-in for Baidu's PoiDetailSearchOption (com.baidu.mapapi.search.poi): the uid of the POI
// whose details are asked for.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String poiUid;

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }
}
