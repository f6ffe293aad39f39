// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands location requests on to Android's {@link LocationManager} (GPS provider); each fix is
 * passed, on the main thread, to every registered listener.
 */
public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    @SuppressWarnings("deprecation") // onStatusChanged, which must be overridden before API 30
    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), location.getBearing());
            // A copy, since a listener may stop the client or register another one.
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }

        // Not default methods before API 30.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    /** Also remembers the application context for {@link GeoCoder}. */
    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        GeoCoder.useContext(context);
    }

    /** Takes effect at the next {@link #start()}. */
    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Requests GPS updates every scan span; does nothing if already started. */
    public void start() {
        if (started) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
                androidListener, Looper.getMainLooper());
        started = true;
    }

    /** Removes the updates; does nothing if not started. */
    public void stop() {
        if (!started) {
            return;
        }
        locationManager.removeUpdates(androidListener);
        started = false;
    }
}
