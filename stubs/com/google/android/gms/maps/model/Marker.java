// Stand-in for the Google Maps SDK's marker, which needs a map renderer that Robolectric lacks. It
// keeps the position and snippet of the options that made it.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String snippet;

    public Marker(MarkerOptions markerOptions) {
        position = markerOptions.position;
        snippet = markerOptions.snippet;
    }

    public String getSnippet() {
        return snippet;
    }
}
