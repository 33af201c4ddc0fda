// Stand-in for Baidu location's LocationClient: reports the last known position that Android's
// LocationManager holds (GPS, then network, then passive provider) and, when the option asks for
// it, the address that Android's Geocoder gives for it. Fixes are delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
    };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    // Delivers one fix and, while started with a scan span, schedules the next.
    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(locate());
            if (started && option.getScanSpan() > 0) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    private final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver(locate());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scanRunnable);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scanRunnable);
        handler.removeCallbacks(requestRunnable);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one more fix. Returns 0 when it was queued, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(requestRunnable);
        return 0;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location last = lastKnownLocation();
        if (last == null) {
            result.setLocType(BDLocation.TypeServerError);
            return result;
        }
        result.setLatitude(last.getLatitude());
        result.setLongitude(last.getLongitude());
        result.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress()) {
            fillAddress(result);
        }
        return result;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                // no location permission: try the next provider
            } catch (IllegalArgumentException e) {
                // provider not present on this device
            }
        }
        return null;
    }

    // Leaves the address fields null when the geocoder has nothing or fails.
    private void fillAddress(BDLocation location) {
        try {
            if (!Geocoder.isPresent()) {
                return;
            }
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            location.setCountryCode(address.getCountryCode());
            location.setCity(address.getLocality());
            location.setDistrict(address.getSubLocality());
            location.setStreet(address.getThoroughfare());
            location.setAddrStr(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
        } catch (Exception e) {
            // geocoding failed: no address
        }
    }
}
