// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi.map;

/** Where the map logo would go (no logo is drawn). */
public enum LogoPosition {
    logoPostionleftBottom
}
