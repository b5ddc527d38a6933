// Stand-in for Google Maps' PolylineOptions.
package com.google.android.gms.maps.model;

public class PolylineOptions {
    public PolylineOptions add(LatLng point) {
        // Drops the point, which the library adds to the line.
        return this;
    }
}
