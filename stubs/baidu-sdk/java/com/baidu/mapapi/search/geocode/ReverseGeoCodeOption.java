// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** What to look up in {@link GeoCoder#reverseGeoCode}; only the location is used. */
public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** Ignored. */
    public ReverseGeoCodeOption newVersion(int newVersion) {
        return this;
    }

    /** Ignored: no nearby points of interest are looked up. */
    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
