/*
 * Stand-in for the Maps SDK's LatLng (the maps library needs Google Play services, which Robolectric
 * does not have): an immutable latitude/longitude pair in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
