// Stand-in for Google Play services' LocationServices: no machine here has the Google Play services
// app, so the location client reads Android's LocationManager instead.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
