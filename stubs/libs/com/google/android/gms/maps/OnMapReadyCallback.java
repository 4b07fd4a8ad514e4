/*
 * Stand-in for the Maps SDK's OnMapReadyCallback: MapView.getMapAsync hands the map to it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
