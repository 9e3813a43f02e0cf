/*
 * Builds one shared entry point that joins a SessionManager to five collectors, then lets the
 * caller create a session id, start collection and submit a session. getInstance must run before
 * the other methods, because it supplies the context and collector list that the manager reads.
 * start asks each collector to gather and cache its data, and collectDeviceInformation later reads
 * those caches into one upload.
 */
package sale.clear.behavior.android;

import android.content.Context;

import java.util.ArrayList;

import sale.clear.behavior.android.exceptions.CaptureWasStartedException;
import sale.clear.behavior.android.exceptions.SessionIDAlreadyUsedException;

import unnamed.AdvertisingIdCollector;
import unnamed.BatteryCollector;
import unnamed.Collector;
import unnamed.DeviceInfoCollector;
import unnamed.LocationCollector;
import unnamed.ScreenCollector;
import unnamed.SessionManager;

public class Behavior {

    public static Behavior mInstance;
    public SessionManager mBehaviorManager;

    /**
     * The appKey is used only on the first call. Later calls keep the existing manager and its
     * key, but replace its context and rebuild all five collectors around the new context.
     */
    public static synchronized Behavior getInstance(Context context, String appKey) {
        if (mInstance == null) {
            mInstance = new Behavior(appKey);
        }
        SessionManager manager = mInstance.mBehaviorManager;
        manager.context = context;
        manager.collectors = new ArrayList<>();
        // Order matters only when collectors return the same key, because SessionManager merges
        // their maps in this order and later entries win.
        manager.collectors.add(new LocationCollector(manager.context));
        manager.collectors.add(new ScreenCollector(manager.context));
        manager.collectors.add(new BatteryCollector(manager.context));
        manager.collectors.add(new DeviceInfoCollector());
        manager.collectors.add(new AdvertisingIdCollector(manager.context));
        return mInstance;
    }

    public Behavior(String appKey) {
        mBehaviorManager = new SessionManager(appKey);
    }

    public String generateSessionID() {
        return mBehaviorManager.newSessionId();
    }

    public void collectDeviceInformation(String sessionId) throws SessionIDAlreadyUsedException {
        mBehaviorManager.recordSession(sessionId);
    }

    /**
     * A second start without stop throws. stop clears the flag so the collectors can run again,
     * though each may skip work while its cached value is still fresh.
     */
    public void start() throws CaptureWasStartedException {
        if (!mBehaviorManager.capturing) {
            mBehaviorManager.capturing = true;
            for (Collector collector : mBehaviorManager.collectors) {
                collector.collect();
            }
        } else {
            throw new CaptureWasStartedException();
        }
    }

    public void stop() {
        mBehaviorManager.capturing = false;
    }

}
