// Stand-in for Google Maps (com.google.android.gms:play-services-maps): called back by
// SupportMapFragment.getMapAsync once the map exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
