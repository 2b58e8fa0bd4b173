// Stand-in for the Google Maps SDK's marker options, which Robolectric lacks.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
