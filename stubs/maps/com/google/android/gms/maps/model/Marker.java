// Stand-in for Google Maps' Marker: one marker kept on a GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Holds its options; remove only drops it from the map's list.
 */
public class Marker {
    private final List<Marker> markersOnMap;
    private final MarkerOptions options;
    public final BitmapDescriptor icon;

    public Marker(List<Marker> markersOnMap, MarkerOptions options) {
        this.markersOnMap = markersOnMap;
        this.options = options;
        this.icon = options.icon;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        markersOnMap.remove(this);
    }
}
