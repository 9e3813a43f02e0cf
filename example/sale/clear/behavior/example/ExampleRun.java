package sale.clear.behavior.example;

import android.content.Context;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProfilerServerProcess;
import unnamed.TestDevice;
import unnamed.Uploader;

/**
 * Runs ExampleActivity on Robolectric's device against the profiling-server stand-in and prints what
 * happened. Not a test: it asserts nothing, and its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        try (ProfilerServerProcess server = new ProfilerServerProcess()) {
            Uploader.getInstance().baseUrl = server.baseUrl;
            Context device = RuntimeEnvironment.getApplication();
            TestDevice.giveLocation(device, -23.5617, -46.6559);
            TestDevice.giveBattery(device, 80, 100, BatteryManager.BATTERY_STATUS_CHARGING);

            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            activity.send();
            System.out.println("Session id: " + activity.status.getText());
            System.out.println("Server recorded: " + String.join("\n", server.awaitRecords(1)));
        }
    }
}
