package com.albevia.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Thin wrapper over Baidu's LocationClient. Listeners receive each fix on the main thread; the
 * callers stop the helper once they have a usable fix.
 */
public class LocationHelper {
    private final LocationClient client;

    public LocationHelper(Context context) {
        client = new LocationClient(context);
    }

    public void addListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void registerListener(BDLocationListener listener) {
        addListener(listener);
    }

    public void removeListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void setOption(LocationClientOption option) {
        if (option != null) {
            client.setLocOption(option);
        }
    }

    public void setLocationOption(LocationClientOption option) {
        setOption(option);
    }

    /**
     * High accuracy, bd09ll coordinates (the type the Application sets), one fix per start, with
     * the address, which the callers store with the position.
     */
    public LocationClientOption createDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        return option;
    }

    /**
     * Starts locating. If the client is already running (a single fix leaves it started), a new
     * fix is requested instead, so each call is answered.
     */
    public void start() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
