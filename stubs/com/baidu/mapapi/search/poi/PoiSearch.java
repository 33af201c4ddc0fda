// Stand-in for Baidu's PoiSearch (com.baidu.mapapi.search.poi): finds places through Android's
// Geocoder (the phone's geocoding service), asking it for "keyword + city". Each answer reaches the
// listener on the main looper after the search call has returned. A POI detail search answers with
// the name of a POI this stand-in handed out earlier under that uid.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PoiSearch {

    // Every POI handed out, by uid, so that a detail search can find it again.
    private static final Map<String, PoiInfo> knownPois = new ConcurrentHashMap<String, PoiInfo>();
    private static final AtomicLong nextUid = new AtomicLong(1);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false (and sends nothing) when there is no keyword.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        int from = Math.max(option.pageNum, 0) * capacity;
        String city = option.city != null ? option.city : "";
        final PoiResult result;
        List<Address> addresses;
        try {
            addresses = new Geocoder(SDKInitializer.getContext()).getFromLocationName(option.keyword + city, from + capacity);
        } catch (Exception e) {
            addresses = null;
        }
        if (addresses == null) {
            result = new PoiResult(null);
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        } else {
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (int i = from; i < addresses.size() && i < from + capacity; i++) {
                pois.add(toPoi(addresses.get(i)));
            }
            result = new PoiResult(pois);
            result.error = pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Returns false (and sends nothing) when there is no uid.
     */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.poiUid == null) {
            return false;
        }
        PoiInfo poi = knownPois.get(option.poiUid);
        final PoiDetailResult result = new PoiDetailResult(poi != null ? poi.name : null);
        result.error = poi != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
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


    private static PoiInfo toPoi(Address address) {
        PoiInfo poi = new PoiInfo();
        poi.city = orEmpty(address.getLocality());
        poi.name = orEmpty(address.getFeatureName());
        poi.address = orEmpty(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
        poi.location = address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
        poi.uid = String.valueOf(nextUid.getAndIncrement());
        knownPois.put(poi.uid, poi);
        return poi;
    }

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }
}
