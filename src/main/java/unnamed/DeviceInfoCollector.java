/*
 * Reports static device and locale facts: OS release, language, display country, a fixed SDK
 * version string, manufacturer, model, build user, hardware and a platform tag. Nothing is cached,
 * so collect does nothing and getData reads every value fresh on each call.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoCollector implements Collector {

    @Override
    public void collect() {}

    @Override
    public Map<String, String> getData() {
        Map<String, String> deviceInfoData = new HashMap<>();

        deviceInfoData.put("OSVersion", Build.VERSION.RELEASE);
        // Both values come from the default locale at call time, so they follow any locale change
        // made after start.
        deviceInfoData.put("LanguageCode", Locale.getDefault().getLanguage());
        deviceInfoData.put("DisplayCountry", Locale.getDefault().getDisplayCountry());
        deviceInfoData.put("SDKVersion", "3.0.3-rc.2");
        deviceInfoData.put("Manufacturer", Build.MANUFACTURER);
        deviceInfoData.put("Model", Build.MODEL);
        deviceInfoData.put("BuildUser", Build.USER);
        deviceInfoData.put("BuildHardware", Build.HARDWARE);
        deviceInfoData.put("Platform", "Android");

        return deviceInfoData;
    }
}
