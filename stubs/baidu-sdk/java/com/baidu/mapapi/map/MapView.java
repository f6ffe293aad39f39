// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.mapapi.search.geocode.GeoCoder;

/** A plain FrameLayout holding a {@link BaiduMap}; its only children are the markers' ImageViews. */
public class MapView extends FrameLayout {
    private final BaiduMap map;

    /** Also remembers the application context for {@link GeoCoder}. */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        GeoCoder.useContext(context);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume: nothing is rendered. */
    public void onResume() { }

    /** Nothing to pause: nothing is rendered. */
    public void onPause() { }

    /** Removes the marker views, so no marker click is delivered afterwards. */
    public void onDestroy() {
        removeAllViews();
    }

    /** Nothing to save. */
    public void onSaveInstanceState(Bundle outState) { }
}
