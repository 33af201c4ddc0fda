// Stand-in for AMap search's GeocodeResult (address to position): only its type is used, as the
// stand-in's GeocodeSearch does reverse geocoding only.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
