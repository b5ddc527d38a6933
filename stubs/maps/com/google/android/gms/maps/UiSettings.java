// Stand-in for Google Maps' UiSettings.
package com.google.android.gms.maps;

public class UiSettings {
    /** Shows no controls: the stand-in draws nothing. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
