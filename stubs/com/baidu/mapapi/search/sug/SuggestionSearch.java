// Stand-in for Baidu's SuggestionSearch (com.baidu.mapapi.search.sug): suggests places through
// Android's Geocoder (the phone's geocoding service), asking it for "keyword + city", or for the
// keyword alone with citylimit(false). The answer reaches the listener on the main looper after
// requestSuggestion has returned.
package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private static final int MAX_SUGGESTIONS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false (and sends nothing) when there is no keyword.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        String city = option.city != null && !Boolean.FALSE.equals(option.citylimit) ? option.city : "";
        final SuggestionResult result;
        List<Address> addresses;
        try {
            // The Geocoder lookup runs on the calling thread before this method returns, and the
            // city is joined onto the keyword as one query string; Baidu's SDK sends keyword and
            // city as separate fields to its own service, and does that network work off the
            // calling thread.
            addresses = new Geocoder(SDKInitializer.getContext()).getFromLocationName(option.keyword + city, MAX_SUGGESTIONS);
        } catch (Exception e) {
            addresses = null;
        }
        if (addresses == null) {
            result = new SuggestionResult(null);
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        } else {
            List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            for (Address address : addresses) {
                suggestions.add(toSuggestion(address));
            }
            result = new SuggestionResult(suggestions);
            result.error = suggestions.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Drops the listener and every answer not yet delivered.
     */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }


    private static SuggestionResult.SuggestionInfo toSuggestion(Address address) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = orEmpty(address.getFeatureName());
        info.city = orEmpty(address.getLocality());
        info.district = orEmpty(address.getSubLocality());
        info.pt = address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
        return info;
    }

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }
}
