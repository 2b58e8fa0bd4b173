// Stand-in for the Google Maps SDK's callback, which needs the Google Play services app and a map
// renderer that Robolectric lacks.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
