/*
 * A Robolectric shadow that replaces the platform Geocoder for tests. Forward lookups answer from
 * a static map of query names to addresses that answer() registers; reverse lookups return the one
 * address given to setHere, whatever the coordinates. The state is static, so it lasts across
 * tests in the same run, and nothing in this class clears it.
 */
package com.albevia;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoding service as a test sets it: answers per place name, and one address for
 * every position.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderAnswers {
    private static final Map<String, List<Address>> byName = new HashMap<>();
    private static Address here;

    public static Address answer(String query, String feature, String locality, String line, double lat, double lon) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(feature);
        address.setLocality(locality);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lon);
        // A second answer for the same query is appended, so lookups return them in the order
        // registered.
        byName.computeIfAbsent(query, k -> new ArrayList<>()).add(address);
        return address;
    }

    public static void setHere(Address address) {
        here = address;
    }

    @Implementation
    protected static boolean isPresent() {
        // Reports the service as available so that callers which check isPresent go on to geocode.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = byName.getOrDefault(name, new ArrayList<>());
        // Returns a copy of at most maxResults entries, e.g. three registered and maxResults 1
        // gives the first; an unknown name gives an empty list.
        return new ArrayList<>(found.subList(0, Math.min(maxResults, found.size())));
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        // With no address set or maxResults zero the reply is empty.
        if (here != null && maxResults > 0) {
            found.add(here);
        }
        return found;
    }
}
