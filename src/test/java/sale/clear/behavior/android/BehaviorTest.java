/*
 * Exercises Behavior on a Robolectric activity: the collector list it builds, how start and stop
 * gate collection, the shape of session ids, and the upload path against a ProfilerServerProcess,
 * whose recorded JSON lines are decoded with Gson. setUp clears the Behavior and DeviceIdProvider
 * singletons before each test so one test's instance or device id cannot leak into the next. It
 * then gives the device a charging battery and a GPS fix.
 */
package sale.clear.behavior.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.BatteryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;

import sale.clear.behavior.android.exceptions.CaptureWasStartedException;
import sale.clear.behavior.android.exceptions.SessionIDAlreadyUsedException;
import unnamed.AdvertisingIdCollector;
import unnamed.BatteryCollector;
import unnamed.Collector;
import unnamed.DeviceIdProvider;
import unnamed.DeviceInfoCollector;
import unnamed.LocationCollector;
import unnamed.ProfilerServerProcess;
import unnamed.ScreenCollector;
import unnamed.TestDevice;
import unnamed.Uploader;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Both fields are static; without resetting them, getInstance would hand back the instance
        // built with an earlier test's activity.
        Behavior.mInstance = null;
        DeviceIdProvider.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestDevice.giveBattery(activity, 45, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        TestDevice.giveLocation(activity, -23.5, -46.625);
    }

    @Test
    public void startRunsTheFiveCollectorsOncePerStop() throws Exception {
        Behavior behavior = Behavior.getInstance(activity, "key");
        // This is the manager's live list, so the assertions below see each collector's data
        // change as start and stop run.
        List<Collector> collectors = behavior.mBehaviorManager.collectors;
        List<Class<?>> kinds = new ArrayList<>();
        for (Collector collector : collectors) {
            kinds.add(collector.getClass());
        }
        assertEquals(Arrays.asList(LocationCollector.class, ScreenCollector.class, BatteryCollector.class,
                DeviceInfoCollector.class, AdvertisingIdCollector.class), kinds);

        behavior.start();
        assertTrue(collectors.get(0).getData().containsKey("Location"));
        assertTrue(collectors.get(2).getData().containsKey("Battery"));
        // The getData call above already consumed the battery value, so an empty Battery after the
        // rejected start shows that the throwing call ran no collector.
        assertThrows(CaptureWasStartedException.class, behavior::start);
        assertFalse(collectors.get(2).getData().containsKey("Battery"));

        behavior.stop();
        behavior.start();
        assertTrue(collectors.get(2).getData().containsKey("Battery"));

        behavior.stop();
        // A second getInstance with the application context, then start, refills the first
        // behavior's collectors; this shows that the call reached the same collectors and that
        // stop had made start legal again.
        Behavior.getInstance(activity.getApplicationContext(), "key").start();
        assertTrue(behavior.mBehaviorManager.collectors.get(2).getData().containsKey("Battery"));
    }

    @Test
    public void eachSessionIdIsANewUuid() {
        Behavior behavior = Behavior.getInstance(activity, "key");
        String first = behavior.generateSessionID();
        // Round-tripping through UUID.fromString shows the id is a canonical UUID string, since
        // any other spelling would not come back equal.
        assertEquals(first, UUID.fromString(first).toString());
        assertNotEquals(first, behavior.generateSessionID());
    }

    @Test
    public void collectDeviceInformationPostsEachNewSessionOnce() throws Exception {
        try (ProfilerServerProcess server = new ProfilerServerProcess()) {
            Uploader.getInstance().baseUrl = server.baseUrl;
            Behavior behavior = Behavior.getInstance(activity, "key");
            behavior.start();
            AdvertisingIdCollector deviceId = (AdvertisingIdCollector) behavior.mBehaviorManager.collectors.get(4);
            // The device-id collector fills its data in the background; waiting here keeps
            // AdvertisingID from being missing in the body posted below.
            assertTrue(TestDevice.await(() -> !deviceId.getData().isEmpty()));

            String id = behavior.generateSessionID();
            behavior.collectDeviceInformation(id);
            Map<?, ?> body = new Gson().fromJson(server.awaitRecords(1).get(0), Map.class);
            assertEquals("key", body.get("app"));
            assertEquals(id, body.get("sessionID"));
            Map<?, ?> variables = (Map<?, ?>) body.get("variables");
            for (String name : Arrays.asList("ScreenWidth", "ScreenHeight", "Battery", "Location", "OSVersion", "AdvertisingID")) {
                assertTrue(name, variables.containsKey(name));
            }

            // A repeated id and a null id are both rejected, and the record count staying at two
            // below shows neither reached the server.
            assertThrows(SessionIDAlreadyUsedException.class, () -> behavior.collectDeviceInformation(id));
            assertThrows(SessionIDAlreadyUsedException.class, () -> behavior.collectDeviceInformation(null));
            String next = behavior.generateSessionID();
            behavior.collectDeviceInformation(next);
            List<String> records = server.awaitRecords(2);
            assertEquals(2, records.size());
            assertEquals(next, new Gson().fromJson(records.get(1), Map.class).get("sessionID"));
        }
    }
}
