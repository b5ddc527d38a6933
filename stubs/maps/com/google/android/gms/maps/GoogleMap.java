// Stand-in for Google Maps' GoogleMap: it draws nothing, and keeps its markers and info window listener where a test can reach them.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** The markers now on the map; Marker.remove takes one off. */
    public final List<Marker> markers = new ArrayList<Marker>();
    public OnInfoWindowClickListener infoWindowClickListener;
    private final UiSettings uiSettings = new UiSettings();

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
    }

    /** Calls back on the main thread later, as a real map does once its tiles are loaded. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Shows no location: there is no device here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** Draws nothing, so the camera does not move. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Draws nothing. */
    public void addPolyline(PolylineOptions options) {
    }
}
