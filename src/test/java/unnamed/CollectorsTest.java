/*
 * Checks each collector on a Robolectric activity whose sticky battery broadcast reports 45 of 100
 * while charging over USB and whose GPS provider has a fix at -23.5, -46.625. Collectors return
 * their values from getData as strings, some of them JSON objects that json() decodes into maps.
 * Several tests write entries straight into a collector's storage with setExpiry to show that a
 * fresh entry is used instead of the device and an expired one is replaced or dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {

    private Activity activity;

    @Before
    public void setUp() {
        DeviceIdProvider.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestDevice.giveBattery(activity, 45, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        TestDevice.giveLocation(activity, -23.5, -46.625);
    }

    /**
     * Gson would parse JSON numbers as Double, so string expectations such as "-23.5" below mean
     * the collectors write these numbers as JSON strings.
     */
    private static Map<?, ?> json(String value) {
        return new Gson().fromJson(value, Map.class);
    }

    @Test
    public void locationIsTheLastFixAndIsReadOnce() {
        LocationCollector collector = new LocationCollector(activity);
        collector.collect();
        Map<?, ?> location = json(collector.getData().get("Location"));
        assertEquals("-23.5", location.get("lat"));
        assertEquals("-46.625", location.get("lot"));
        assertEquals("gps", location.get("p"));
        // A second getData right after the first returns nothing, so the location is handed out
        // once per collect.
        assertTrue(collector.getData().isEmpty());
    }

    @Test
    public void screenIsTheDisplaySize() {
        ScreenCollector collector = new ScreenCollector(activity);
        collector.collect();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        Map<String, String> data = collector.getData();
        assertEquals(String.valueOf(size.x), data.get("ScreenWidth"));
        assertEquals(String.valueOf(size.y), data.get("ScreenHeight"));
    }

    @Test
    public void screenKeepsAFreshCachedSizeAndReplacesAnExpiredOne() {
        ScreenInfo cached = new ScreenInfo();
        cached.width = 1;
        cached.height = 2;
        // A positive argument leaves the entry fresh and a negative one, as at the second write,
        // makes it expired, matching the checks in the expiry test.
        cached.setExpiry(60);
        ScreenCollector collector = new ScreenCollector(activity);
        // mobileScreen is the key ScreenCollector reads its cache from; a 1 by 2 size that the
        // display does not have shows the cached value won.
        collector.storage.write("mobileScreen", cached);
        collector.collect();
        assertEquals("1", collector.getData().get("ScreenWidth"));
        assertEquals("2", collector.getData().get("ScreenHeight"));

        cached.setExpiry(-1);
        collector.storage.write("mobileScreen", cached);
        collector.collect();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(String.valueOf(size.x), collector.getData().get("ScreenWidth"));
    }

    @Test
    public void batteryIsTheLevelFractionAndChargingAndIsReadOnce() {
        BatteryCollector collector = new BatteryCollector(activity);
        collector.collect();
        Map<?, ?> battery = json(collector.getData().get("Battery"));
        // 0.45 is level 45 over scale 100 from setUp, and u is true because the broadcast reports
        // USB power.
        assertEquals("0.45", battery.get("l"));
        assertEquals("true", battery.get("c"));
        assertEquals("true", battery.get("u"));
        assertTrue(collector.getData().isEmpty());
    }

    @Test
    public void deviceInfoComesFromBuildAndLocale() {
        Map<String, String> data = new DeviceInfoCollector().getData();
        assertEquals(Build.VERSION.RELEASE, data.get("OSVersion"));
        assertEquals(Build.MODEL, data.get("Model"));
        assertEquals("Android", data.get("Platform"));
    }

    @Test
    public void deviceIdIsARandomIdThatOutlivesTheSingletons() throws Exception {
        AdvertisingIdCollector collector = new AdvertisingIdCollector(activity);
        collector.collect();
        assertTrue(TestDevice.await(() -> !collector.getData().isEmpty()));
        String id = collector.getData().get("AdvertisingID");
        assertEquals(id, UUID.fromString(id).toString());

        // With the singleton cleared and the advertisingID preference removed, the same id still
        // comes back, so it is kept somewhere that survives both.
        DeviceIdProvider.instance = null;
        activity.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", 0)
                .edit().remove("advertisingID").apply();
        AdvertisingIdCollector rebuilt = new AdvertisingIdCollector(activity);
        rebuilt.collect();
        assertEquals(id, rebuilt.getData().get("AdvertisingID"));
    }

    @Test
    public void expiredEntriesAreReplacedOrDroppedAndFreshOnesKept() {
        ExpiringValue value = new ExpiringValue();
        // A new value with no expiry set is not expired.
        assertFalse(value.isExpired());
        value.setExpiry(30);
        assertFalse(value.isExpired());
        value.setExpiry(-1);
        assertTrue(value.isExpired());

        BatteryState fresh = new BatteryState();
        fresh.level = 0.9f;
        fresh.charging = fresh.usbCharge = fresh.acCharge = false;
        fresh.status = BatteryManager.BATTERY_STATUS_DISCHARGING;
        fresh.setExpiry(20);
        BatteryCollector battery = new BatteryCollector(activity);
        battery.storage.write("battery", fresh);
        battery.collect();
        // 0.9 comes from the fresh stored state, not the device's 0.45; once that entry is
        // expired, the collector reads the device again.
        assertEquals("0.9", json(battery.getData().get("Battery")).get("l"));

        fresh.setExpiry(-1);
        battery.storage.write("battery", fresh);
        battery.collect();
        assertEquals("0.45", json(battery.getData().get("Battery")).get("l"));

        LocationInfo stale = new LocationInfo();
        stale.setExpiry(-1);
        LocationCollector location = new LocationCollector(activity);
        location.storage.write("Location", stale);
        // An expired location is dropped rather than returned, so getData is empty.
        assertTrue(location.getData().isEmpty());
    }
}
