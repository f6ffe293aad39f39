// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

/** Makes {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
