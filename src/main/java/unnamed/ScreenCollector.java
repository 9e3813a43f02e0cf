/*
 * Measures the default display and caches its width and height for 24 hours under "mobileScreen",
 * then reports them as strings. Unlike the battery and location collectors, getData leaves the
 * cache in place, so repeated reads return the same size until it expires.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ScreenCollector implements Collector {

    public Context context;
    public Store<ScreenInfo> storage;

    public ScreenCollector(Context context) {
        this.context = context;
        storage = new Store<>(context);
    }

    @Override
    public void collect() {
        ScreenInfo screen = storage.read("mobileScreen", new TypeToken<ScreenInfo>() {
        });
        if (screen != null && !screen.isExpired()) {
            return;
        }
        try {
            screen = new ScreenInfo();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getSize gives the size in pixels for the current rotation, so a device turned
            // sideways at collect time reports width and height swapped.
            display.getSize(size);
            screen.width = size.x;
            screen.height = size.y;

            // Screen data stays valid for 24 hours
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR, 24);
                // This sets expiresAt directly, with the same effect as setExpiry(1440).
                screen.expiresAt = calendar.getTime();
            } catch (Exception ex) {
            }

            storage.write("mobileScreen", screen);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getData() {
        ScreenInfo screen = storage.read("mobileScreen", new TypeToken<ScreenInfo>() {
        });
        Map<String, String> dataList = new HashMap<>();

        if (screen != null && !screen.isExpired()) {
            dataList.put("ScreenWidth", screen.width.toString());
            dataList.put("ScreenHeight", screen.height.toString());
        }


        return dataList;
    }
}
