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
import java.util.UUID;

import sale.clear.behavior.android.exceptions.CaptureWasStartedException;
import unnamed.AdvertisingIdCollector;
import unnamed.BatteryCollector;
import unnamed.Collector;
import unnamed.DeviceIdProvider;
import unnamed.DeviceInfoCollector;
import unnamed.LocationCollector;
import unnamed.ScreenCollector;
import unnamed.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {

    private Activity activity;

    @Before
    public void setUp() {
        Behavior.mInstance = null;
        DeviceIdProvider.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestDevice.giveBattery(activity, 45, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        TestDevice.giveLocation(activity, -23.5, -46.625);
    }

    @Test
    public void startRunsTheFiveCollectorsOncePerStop() throws Exception {
        Behavior behavior = Behavior.getInstance(activity, "key");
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
        assertThrows(CaptureWasStartedException.class, behavior::start);
        assertFalse(collectors.get(2).getData().containsKey("Battery"));

        behavior.stop();
        behavior.start();
        assertTrue(collectors.get(2).getData().containsKey("Battery"));
    }

    @Test
    public void eachSessionIdIsANewUuid() {
        Behavior behavior = Behavior.getInstance(activity, "key");
        String first = behavior.generateSessionID();
        assertEquals(first, UUID.fromString(first).toString());
        assertNotEquals(first, behavior.generateSessionID());
    }
}
