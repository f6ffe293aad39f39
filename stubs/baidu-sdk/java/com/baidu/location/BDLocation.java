// Stand-in for the Baidu map/location/search SDK (not served by any registry): only what this app calls.
package com.baidu.location;

/** One location fix: coordinates in degrees, radius (accuracy) in metres, direction (bearing) in degrees. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;

    public BDLocation(double latitude, double longitude, float radius, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public float getDirection() { return direction; }
}
