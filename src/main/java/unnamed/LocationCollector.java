/*
 * Caches the device's last known location for 30 minutes under "Location" and hands it out once as
 * a compact JSON string. The constructor gets a fused location client through the Activity, and
 * collect asks it for the last location. The answer arrives in a success listener tied to that
 * Activity, which writes the cache. getData reads the cache, builds the JSON while it is still
 * fresh, and then removes the entry, so each collect yields at most one report.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LocationCollector implements Collector {

    public final Store<LocationInfo> storage;

    public FusedLocationProviderClient locationClient;

    public Context context;

    /**
     * The context must be an Activity for location to be collected. With any other context, or
     * on NoClassDefFoundError, locationClient stays null and collect() is a no-op.
     */
    public LocationCollector(Context context) {
        this.context = context;
        storage = new Store<>(context);
        try {
            locationClient = LocationServices.getFusedLocationProviderClient((Activity) context);
        } catch (NoClassDefFoundError | ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void collect() {
        if (locationClient == null) return;
        LocationInfo locationInfo = storage.read("Location", new TypeToken<LocationInfo>() {
        });
        // A fresh cached fix skips the request altogether.
        if (locationInfo != null && !locationInfo.isExpired()) {
            return;
        }
        // getLastLocation returns the last known fix without asking for a new one, and it
        // completes later. A getData call right after start may therefore find no location yet.
        locationClient.getLastLocation()
                .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // With no recent fix, nothing is written and the cache stays as it was.
                        if (location != null) {
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.altitude = location.getAltitude();
                            locationInfo.longitude = location.getLongitude();
                            locationInfo.latitude = location.getLatitude();
                            locationInfo.accuracy = location.getAccuracy();
                            locationInfo.speed = location.getSpeed();
                            locationInfo.provider = location.getProvider();
                            // Vertical accuracy needs API 26; on older devices this field is not
                            // set.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                locationInfo.verticalAccuracy = location.getVerticalAccuracyMeters();
                            }
                            // Thirty minutes of freshness, compared with 20 for battery and 24
                            // hours for screen size.
                            locationInfo.setExpiry(30);
                            storage.write("Location", locationInfo);
                        }
                    }
                });
    }

    @Override
    public Map<String, String> getData() {
        Map<String,String> result = new HashMap<>();
        LocationInfo locationInfo = storage.read("Location", new TypeToken<LocationInfo>() {
        });
        if (locationInfo != null && !locationInfo.isExpired()) {
            Map<String, String> locationData = new HashMap<String, String>();
            // Short keys: p provider, hac horizontal accuracy, vac vertical accuracy, alt
            // altitude, lot longitude, lat latitude, s speed.
            locationData.put("p", locationInfo.provider);

            locationData.put("hac", locationInfo.accuracy.toString());

            locationData.put("vac", Float.valueOf(locationInfo.verticalAccuracy).toString());

            locationData.put("alt", locationInfo.altitude.toString());
            locationData.put("lot", locationInfo.longitude.toString());
            locationData.put("lat", locationInfo.latitude.toString());
            locationData.put("s", locationInfo.speed.toString());

            try {
                Gson gson = new GsonBuilder().create();

                result.put("Location", gson.toJson(locationData));
            }
            catch (Exception e) {

            }


        }
        // Like the battery cache, the entry is removed whether or not it was reported.
        storage.context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE)
                .edit()
                .remove("Location")
                .apply();

        return result;
    }
}
