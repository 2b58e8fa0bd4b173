// Stand-in for the Google Maps SDK's camera update, which needs a map renderer that Robolectric
// lacks: the camera position that a map moved by it takes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
