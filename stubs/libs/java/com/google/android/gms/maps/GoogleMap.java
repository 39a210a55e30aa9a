// Stand-in for Google Maps (com.google.android.gms:play-services-maps): a plain map without tiles.
// It keeps the camera (target and zoom) and the markers, and its view draws a solid background, a
// dot with the coordinates for each marker, and the camera target at the centre. The projection is
// linear around the camera target: 256 dp span 360 degrees at zoom 0 and each zoom level halves
// that, on both axes. A tap gives the map click listener the LatLng under the finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom;
    private OnMapClickListener onMapClickListener;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            paint.setTextSize(12 * density);
            setBackgroundColor(Color.rgb(170, 211, 223));
        }

        private double degreesPerPixel() {
            return 360.0 / (256 * density * Math.pow(2, zoom));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float centreX = getWidth() / 2f;
            float centreY = getHeight() / 2f;
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(centreX - 8 * density, centreY, centreX + 8 * density, centreY, paint);
            canvas.drawLine(centreX, centreY - 8 * density, centreX, centreY + 8 * density, paint);
            double perPixel = degreesPerPixel();
            for (Marker marker : markers) {
                LatLng position = marker.getPosition();
                float x = centreX + (float) ((position.longitude - target.longitude) / perPixel);
                float y = centreY - (float) ((position.latitude - target.latitude) / perPixel);
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 6 * density, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.format(Locale.US, "%.5f, %.5f", position.latitude, position.longitude),
                        x + 8 * density, y - 8 * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
                if (onMapClickListener != null) {
                    double perPixel = degreesPerPixel();
                    onMapClickListener.onMapClick(new LatLng(
                            target.latitude - (event.getY() - getHeight() / 2f) * perPixel,
                            target.longitude + (event.getX() - getWidth() / 2f) * perPixel));
                }
            }
            return true;
        }
    }
}
