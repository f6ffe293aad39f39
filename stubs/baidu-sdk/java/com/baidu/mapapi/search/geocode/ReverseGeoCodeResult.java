// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The address found for a point, from an {@link Address}: address = first address line,
 * district = subLocality, town = "" (Address has no level between subLocality and thoroughfare),
 * street = thoroughfare. Missing parts are "". When nothing was found, error is RESULT_NOT_FOUND
 * and both getters return null.
 */
public class ReverseGeoCodeResult extends SearchResult {
    /** Parts of the address. */
    public static class AddressComponent {
        public String district = "";
        public String town = "";
        public String street = "";
    }

    private final String address;
    private final AddressComponent addressDetail;

    /** @param found the first address found, or null */
    ReverseGeoCodeResult(Address found) {
        if (found == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            address = null;
            addressDetail = null;
            return;
        }
        error = ERRORNO.NO_ERROR;
        address = orEmpty(found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null);
        addressDetail = new AddressComponent();
        addressDetail.district = orEmpty(found.getSubLocality());
        addressDetail.street = orEmpty(found.getThoroughfare());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
