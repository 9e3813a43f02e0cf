// Stand-in for Google Play services' AdvertisingIdClient. The advertising-id service is not rebuilt:
// it answers as a device without Google Play services does.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException();
    }

    /**
     * Never handed out here: a device without Google Play services has no advertising id.
     */
    public static class Info {

        public String getId() {
            return null;
        }
    }
}
