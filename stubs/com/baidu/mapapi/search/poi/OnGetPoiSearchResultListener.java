// Stand-in for Baidu's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi): receives the
// answers of PoiSearch on the main thread.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
