/*
 * Feeds Robolectric's device the inputs the collectors read: a sticky battery-changed broadcast
 * and a location simulated on the location manager's shadow. await polls a condition every 50 ms,
 * up to 200 times, idling the main looper after each sleep so that callbacks posted there by
 * background work get to run.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Gives Robolectric's device a battery state and a location, and waits for background work.
 */
public class TestDevice {

    public static void giveBattery(Context context, int level, int scale, int status) {
        // A sticky broadcast stays for later registerReceiver calls, so collectors created after
        // this still read it; the plugged extra is always USB here.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
    }

    public static void giveLocation(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current time makes this fix the newest one, which matters where the last location is
        // chosen as the newest fix by time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last check decides the result, so a condition that turns true on the final idle
        // still counts.
        return condition.getAsBoolean();
    }
}
