// Stand-in for Google Maps (com.google.android.gms:play-services-maps): a marker placed by
// GoogleMap.addMarker (the app keeps no reference to it).
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
