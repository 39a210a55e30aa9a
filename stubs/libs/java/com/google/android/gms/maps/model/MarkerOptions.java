// Stand-in for Google Maps (com.google.android.gms:play-services-maps): what GoogleMap.addMarker
// puts on the map (its position).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
