/*
 * Generic cache that keeps JSON in preferences. Every instance reads and writes the same private
 * preferences file through Gson, keyed by string. Collectors share that file with the "deviceId",
 * "sessionIdsSet" and "sessionID" entries, so all keys must stay distinct.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class Store<T> {
    public final Context context;

    public Store(Context context) {
        this.context = context;
    }

    /**
     * Returns null both for a missing key and for any parse failure, so callers treat damaged data
     * as missing and collect again. The token's type drives Gson, and the result is returned as T
     * without a check.
     */
    public T read(String key, TypeToken infoType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE);
        try {
            Gson gson = new GsonBuilder().create();
            String value = sharedPreferences.getString(key, null);
            if (value == null) {
                return null;
            }
            return gson.fromJson(value, infoType.getType());
        }
        catch (Exception ignored) {
            return null;
        }
    }

    /**
     * apply writes in the background and errors are swallowed. A failed write only shows up later
     * as a null read.
     */
    public void write(String key, T data) {
        try {
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(data);
            context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE)
                .edit()
                .putString(key, json)
                .apply();
        }
        catch (Exception e) {

        }
    }
}
