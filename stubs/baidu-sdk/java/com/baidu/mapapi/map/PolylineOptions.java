// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Describes a {@link Polyline}. */
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = Collections.emptyList();

    /** Nothing is drawn here, so the width is not kept. */
    public PolylineOptions width(int width) {
        return this;
    }

    /** Nothing is drawn here, so the colour is not kept. */
    public PolylineOptions color(int color) {
        return this;
    }

    /** The points are copied. */
    public PolylineOptions points(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(points);
    }
}
