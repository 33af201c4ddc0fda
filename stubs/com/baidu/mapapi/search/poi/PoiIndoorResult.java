// Stand-in for Baidu's PoiIndoorResult (com.baidu.mapapi.search.poi): indoor search result type;
// the stand-in never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
