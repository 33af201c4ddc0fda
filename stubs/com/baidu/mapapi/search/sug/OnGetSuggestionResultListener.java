// Stand-in for Baidu's OnGetSuggestionResultListener (com.baidu.mapapi.search.sug): receives the
// answers of SuggestionSearch on the main thread.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
