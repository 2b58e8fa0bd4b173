// Stand-in for the Google Maps SDK's map settings, which need a map renderer that Robolectric
// lacks. It keeps what it is set to.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean tiltGesturesEnabled = true;
    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
