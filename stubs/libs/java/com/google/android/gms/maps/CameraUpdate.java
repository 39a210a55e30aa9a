// Stand-in for Google Maps (com.google.android.gms:play-services-maps): a camera position (target
// and zoom) made by CameraUpdateFactory for GoogleMap.moveCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
