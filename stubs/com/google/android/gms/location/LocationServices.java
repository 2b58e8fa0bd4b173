// Stand-in for Google Play services' fused location (play-services-location), which needs the
// Google Play services app that Robolectric lacks. Only the member that the app calls.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
