// Stand-in for Baidu's SuggestionSearchOption (com.baidu.mapapi.search.sug): keyword and city of a
// suggestion request, and whether it keeps to that city (unset, it does, as PoiSearchActivity expects).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String keyword;
    String city = "";
    Boolean citylimit;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean citylimit) {
        this.citylimit = citylimit;
        return this;
    }
}
