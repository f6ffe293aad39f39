// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

/** Describes an {@link Overlay} to add with {@link BaiduMap#addOverlay}. */
public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
