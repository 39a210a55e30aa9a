/*
 * Shows a map that either displays a given point or lets the user pick one. The caller passes
 * float extras "lat" and "long". When both are zero, the map waits for a tap, returns the tapped
 * point as double extras under the same keys with RESULT_OK, and closes. Otherwise it places a
 * marker on the given point and returns no result.
 */
package qa.isc.idealHumanResources.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Objects;

import qa.isc.idealHumanResources.R;

public class MapActivity extends FragmentActivity implements OnMapReadyCallback {
  private GoogleMap mMap;
  float latitude;
  float longitude;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map);

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
            .findFragmentById(R.id.map);
    Objects.requireNonNull(mapFragment).getMapAsync(this);

    latitude = getIntent().getFloatExtra("lat", 0);
    longitude = getIntent().getFloatExtra("long", 0);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;

    // A point at exactly 0,0 counts as no location. Missing extras also default to 0, so an intent
    // with neither extra opens pick mode.
    if (latitude == 0 && longitude == 0) {
      // No location given: move the camera to Doha and let the user pick one
      LatLng qatarCoordinates = new LatLng(25.2, 51.5);
      mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(qatarCoordinates, 8f));

      mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
          // Clearing first leaves only the tapped marker on the map, though finish closes the
          // screen right after.
          mMap.clear();
          mMap.addMarker(new MarkerOptions().position(latLng));
          Intent resultIntent = new Intent();
          resultIntent.putExtra("lat", latLng.latitude);
          resultIntent.putExtra("long", latLng.longitude);
          // Results are doubles, so the caller must read them with getDoubleExtra, unlike the
          // float extras this screen reads.
          setResult(Activity.RESULT_OK, resultIntent);
          finish();
        }
      });
    } else {
      LatLng location = new LatLng(latitude, longitude);
      mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 8f));
      mMap.addMarker(new MarkerOptions().position(location));
    }
  }
}
