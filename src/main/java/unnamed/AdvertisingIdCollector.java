/*
 * Caches an advertising identifier in preferences under "advertisingID" and reports it as
 * "AdvertisingID". collect asks DeviceIdProvider only when nothing is stored yet. The id can
 * arrive later through a callback, so getData returns an empty map until it has been written.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingIdCollector implements Collector {

    public final Object lock = new Object();

    public Store<String> storage;
    public Context context;

    public AdvertisingIdCollector(Context context) {
        this.context = context;
        this.storage = new Store<>(context);
    }

    @Override
    public void collect() {
        // The lock serializes collect calls on this instance only. The callback's write can happen
        // after the lock is released.
        synchronized (lock) {
            String advertisingID = storage.read("advertisingID", new TypeToken<String>() {
            });
            // A stored id has no expiry, so once it is written no further fetch is made.
            if (advertisingID != null) return;

            AdvertisingIdCallback callback = new AdvertisingIdCallback() {
                @Override
                public void onAdvertisingIdFetched(String advertisingId) {
                    storage.write("advertisingID", advertisingId);
                }
            };
            DeviceIdProvider.getInstance().fetchAdvertisingId(context, callback);
        }
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<>();
        String advertisingId = storage.read("advertisingID", new TypeToken<String>() {
        });
        if (advertisingId != null) {
            result.put("AdvertisingID", advertisingId);
        }
        return result;
    }

}
