// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.location;

/**
 * Options of a {@link LocationClient}. Only the scan span is used: fixes always come from the GPS
 * provider, and their coordinates are passed on unconverted whatever the coordinate type.
 */
public class LocationClientOption {
    int scanSpan;

    /** Ignored: the GPS provider is always used. */
    public void setOpenGnss(boolean openGnss) {
    }

    /** Ignored: coordinates are passed on as Android gives them. */
    public void setCoorType(String coorType) {
    }

    /** Minimum time between fixes, in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
