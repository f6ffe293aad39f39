// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** Makes {@link MapStatusUpdate}s. */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                                  int paddingRight, int paddingBottom) {
        return new MapStatusUpdate(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
