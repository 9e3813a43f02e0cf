/*
 * Supplies a device identifier. It prefers a value saved under "deviceId", then the one held in
 * memory, then the Play services advertising id, and finally a random UUID. One shared instance
 * keeps the id in memory. fetchAdvertisingId passes it to the callback either at once or after a
 * background lookup, and then persistId saves it so later processes find it in preferences first.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class DeviceIdProvider {

    public static DeviceIdProvider instance;

    public String advertisingId;

    public DeviceIdProvider() {
    }

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public synchronized void fetchAdvertisingId(final Context context, final AdvertisingIdCallback callback) {
        String idFromPrefs = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE)
                .getString("deviceId", null);
        if (idFromPrefs != null) {
            this.advertisingId = idFromPrefs;
        }

        // On this path the callback runs on the caller's thread before this method returns;
        // otherwise it runs later from onPostExecute.
        if (this.advertisingId != null) {
            callback.onAdvertisingIdFetched(this.advertisingId);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String advertisingId = null;
                AdvertisingIdClient.Info adInfo;
                try {
                    // The lookup blocks, so it runs in doInBackground. A missing or repairable
                    // Play services install, or an IO error, makes the result null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    assert adInfo != null;
                    try {
                        advertisingId = adInfo.getId();
                    }
                    catch (NullPointerException ignored) {
                    }
                } catch (GooglePlayServicesNotAvailableException e) {
                    return null;
                } catch (GooglePlayServicesRepairableException e) {
                    return null;
                } catch (IOException e) {
                    return null;
                }
                return advertisingId;
            }

            // Runs on the main thread. An id that was already held survives a failed lookup. In
            // every case the id is saved and passed to the callback.
            @Override
            protected void onPostExecute(String advertisingId) {
                // Fall back to a random id when no advertising id is available
                if (advertisingId != null) {
                    DeviceIdProvider.this.setAdvertisingId(advertisingId);
                } else if (DeviceIdProvider.this.advertisingId == null) {
                    DeviceIdProvider.this.setAdvertisingId(UUID.randomUUID().toString());
                }

                DeviceIdProvider.this.persistId(context);

                callback.onAdvertisingIdFetched(DeviceIdProvider.this.advertisingId);
            }
        }.execute();
    }

    /**
     * apply writes in the background; fetchAdvertisingId reads the value back under the same key.
     */
    public final void persistId(Context context) {
        context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE)
                .edit()
                .putString("deviceId", this.advertisingId)
                .apply();
    }

    private String setAdvertisingId(String value) {
        advertisingId = value;
        return advertisingId;
    }
}
