/*
 * Takes a snapshot of the battery from the sticky ACTION_BATTERY_CHANGED broadcast, caches it as
 * JSON under "battery" for 20 minutes, and hands it out once. collect does nothing while an
 * unexpired snapshot exists. getData turns the snapshot into a compact JSON string under "Battery"
 * and then deletes the cached entry, so calling getData again without a new collect returns an
 * empty map.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class BatteryCollector implements Collector {

    public Context context;

    public final Store<BatteryState> storage;

    public BatteryCollector(Context context) {
        this.context = context;
        storage = new Store<>(context);
    }

    @Override
    public void collect() {
        BatteryState batteryState = storage.read("battery", new TypeToken<BatteryState>() {
        });
        if (batteryState != null && !batteryState.isExpired()) {
            return;
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver nothing is registered; the call just returns the last sticky
        // battery intent.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        assert batteryStatus != null;
        // Missing extras default to -1, which matches none of the status or plug constants, so
        // charging, usbCharge and acCharge all come out false.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        batteryState = new BatteryState();
        batteryState.status = status;

        batteryState.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        batteryState.usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;

        batteryState.acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // This is a fraction, not a percentage: level 45 on scale 100 gives 0.45. Float division
        // never throws here; if both extras are missing, -1 / -1 gives 1.0.
        batteryState.level = (float) level / scale;

        try {
            // The value is in minutes, so the snapshot counts as fresh for 20 minutes from now.
            batteryState.setExpiry(20);
        }
        catch (Exception ignored) {
        }
        storage.write("battery", batteryState);
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<>();
        BatteryState batteryState = storage.read("battery", new TypeToken<BatteryState>() {
        });
        if (batteryState != null && !batteryState.isExpired()) {
            Map<String, String> batteryInfo = new HashMap<String, String>();

            // Short keys: ac is mains charging, c is charging, l is the level fraction, s is the
            // raw status code, u is USB charging.
            batteryInfo.put("ac", batteryState.acCharge.toString());
            batteryInfo.put("c", batteryState.charging.toString());
            batteryInfo.put("l", batteryState.level.toString());
            batteryInfo.put("s", batteryState.status.toString());
            batteryInfo.put("u", batteryState.usbCharge.toString());

            try {
                Gson gson = new GsonBuilder().create();
                result.put("Battery", gson.toJson(batteryInfo));
            }
            catch (Exception e) {

            }


        }

        // The entry is removed even when it was missing or expired, so each collect produces at
        // most one battery report. The file name matches the one Store uses.
        storage.context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE)
                .edit()
                .remove("battery")
                .apply();

        return result;
    }
}
