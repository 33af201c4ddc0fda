// Stand-in for AMap search's RegeocodeAddress: the parts of the address found at a point, read from
// the phone's geocoder answer (province = admin area, city = locality, district = sub-locality,
// township = thoroughfare); all null when nothing was found.
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final String province, city, district, township;

    RegeocodeAddress(Address address) {
        province = address == null ? null : address.getAdminArea();
        city = address == null ? null : address.getLocality();
        district = address == null ? null : address.getSubLocality();
        township = address == null ? null : address.getThoroughfare();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }
}
