// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding handed on to Android's {@link Geocoder}. The lookup runs off the main thread
 * (Geocoder's listener API on API 33+, a background thread before) and the result reaches the
 * listener on the main thread.
 */
public class GeoCoder {
    // newInstance() takes no Context: MapView and LocationClient constructors remember the app's.
    private static volatile Context appContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** Remembers the application context used by every GeoCoder (called by MapView and LocationClient). */
    public static void useContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts looking up the address of the option's location.
     *
     * @return false, and no callback, if there is no location, no remembered context or no
     *     listener (as after {@link #destroy()})
     */
    @SuppressWarnings("deprecation")
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Context context = appContext;
        if (option == null || option.location == null || context == null || listener == null) {
            return false;
        }
        Geocoder geocoder = new Geocoder(context);
        double lat = option.location.latitude;
        double lon = option.location.longitude;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                geocoder.getFromLocation(lat, lon, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        deliver(addresses);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliver(null);
                    }
                });
            } catch (IllegalArgumentException e) {
                deliver(null);
            }
        } else {
            new Thread(() -> {
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocation(lat, lon, 1);
                } catch (IOException | IllegalArgumentException e) {
                    addresses = null;
                }
                deliver(addresses);
            }, "GeoCoder").start();
        }
        return true;
    }

    private void deliver(List<Address> addresses) {
        Address first = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(first);
        mainHandler.post(() -> {
            OnGetGeoCoderResultListener l = listener;
            if (l != null) {
                l.onGetReverseGeoCodeResult(result);
            }
        });
    }

    /** Drops the listener, so no pending result is delivered. */
    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
