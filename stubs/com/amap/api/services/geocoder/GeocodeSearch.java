// Stand-in for AMap search's GeocodeSearch: reverse geocoding through Android's Geocoder, off the
// main thread; the answer (code 1000 = success, 1804 = geocoder unreachable) is handed to the
// listener on the main thread, as the SDK does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                try {
                    // The address comes from the platform Geocoder rather than from AMap's search
                    // server. On a device with no geocoder backend, that call returns an empty
                    // list, so the listener gets code 1000 with every address part null.
                    List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    Address address = found == null || found.isEmpty() ? null : found.get(0);
                    result = new RegeocodeResult(new RegeocodeAddress(address));
                    code = 1000;
                } catch (IOException e) {
                    code = 1804;
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
