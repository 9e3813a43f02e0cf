package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the advertising id under "advertisingID". Once an id is stored, collect() does nothing.
 */
public class AdvertisingIdCollector implements Collector {

    public final Object lock = new Object();

    public Store<String> Storage;
    public Context Context;

    public AdvertisingIdCollector(Context context) {
        this.Context = context;
        this.Storage = new Store<>(context);
    }

    @Override
    public void collect() {
        synchronized (lock) {
            String advertisingID = Storage.read("advertisingID", new TypeToken<String>() {
            });
            if (advertisingID != null) return;

            // The callback runs at once when DeviceIdProvider already holds an id. Otherwise it
            // runs later from an AsyncTask, outside this lock.
            AdvertisingIdCallback callback = new AdvertisingIdCallback() {
                @Override
                public void onAdvertisingIdFetched(String advertisingId) {
                    Storage.write("advertisingID", advertisingId);
                }
            };
            DeviceIdProvider.getInstance().fetchAdvertisingId(Context, callback);
        }
    }

    /**
     * Returns an empty map until an id has been stored.
     */
    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<>();
        String advertisingId = Storage.read("advertisingID", new TypeToken<String>() {
        });
        if (advertisingId != null) {
            result.put("AdvertisingID", advertisingId);
        }
        return result;
    }

}
