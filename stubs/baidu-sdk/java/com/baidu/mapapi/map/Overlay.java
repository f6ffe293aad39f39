// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

/** Something added to a {@link BaiduMap}. */
public abstract class Overlay {
    Overlay() {
    }
}
