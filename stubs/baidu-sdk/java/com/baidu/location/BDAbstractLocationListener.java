// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.location;

/** Receives the fixes of a {@link LocationClient}, on the main thread. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
