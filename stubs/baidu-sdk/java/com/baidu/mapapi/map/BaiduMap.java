// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a {@link MapView}: keeps the location data, the overlays and the last map status.
 * Each marker is shown as a child ImageView of the MapView (tagged with its Marker) whose click
 * goes to the marker-click listener; nothing else is drawn.
 */
public class BaiduMap {
    /** Told when a marker is tapped. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MyLocationData locationData;
    private MapStatusUpdate mapStatusUpdate;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Nothing is drawn here, so there is no location layer to show or hide. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** Adds the overlay described by the options (a marker also gets its ImageView) and returns it. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            ImageView image = new ImageView(view.getContext());
            if (marker.getIcon() != null) {
                image.setImageResource(marker.getIcon().getResourceId());
            }
            image.setTag(marker);
            image.setOnClickListener(v -> {
                OnMarkerClickListener listener = markerClickListener;
                if (listener != null) {
                    listener.onMarkerClick(marker);
                }
            });
            view.addView(image);
        }
        return overlay;
    }

    /** Unmodifiable, in the order added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatusUpdate = update;
    }

    /** The last update given to {@link #animateMapStatus}, or null. */
    public MapStatusUpdate getLastMapStatusUpdate() {
        return mapStatusUpdate;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
