/*
 * Builds and uploads one session report. Behavior fills in the context and collector list before
 * any call. recordSession merges each collector's getData into one map and rejects session ids
 * already listed in the stored "sessionIdsSet". For a new id it records the id and saves it as the
 * last session, then passes a DeviceIdentifier to the shared Uploader.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import sale.clear.behavior.android.entity.DeviceIdentifier;
import sale.clear.behavior.android.exceptions.SessionIDAlreadyUsedException;

public class SessionManager {
    public String appKey;


    public List<Collector> collectors;
    public Uploader uploader;

    public Context context;

    public boolean capturing;

    public SessionManager(String appKey) {
        this.appKey = appKey;
        uploader = Uploader.getInstance();
    }

    public void recordSession(String newSessionId) throws SessionIDAlreadyUsedException {
        Map<String, String> data = new HashMap<>();
        try {

            // Any exception from a collector ends the call quietly, with no upload and no error
            // for the caller. Collectors that ran before it have already cleared their one-shot
            // caches.
            for (Collector collector : collectors) {
                data.putAll(collector.getData());
            }
        } catch (Exception e) {
            return;
        }
        DeviceIdentifier info = new DeviceIdentifier();
        info.setApp(this.appKey);
        boolean initProfiler = false;
        // A null session id leaves initProfiler false, so it is reported as already used.
        if (newSessionId != null) {
            Set<String> sessionIds = null;

            try {
                sessionIds = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).getStringSet("sessionIdsSet", null);
                // When no set is stored yet, the size call below throws NullPointerException, and
                // the catch turns that into a new set holding only this id.
                if (sessionIds == null || !sessionIds.contains(newSessionId)) {

                    // Trim the stored session ids once the set grows too large
                    if (sessionIds.size() > 1000) {
                        List<String> listSessionIds = new ArrayList<String>(sessionIds);
                        sessionIds = new TreeSet<String>(listSessionIds.subList(500, sessionIds.size() - 1));
                    }


                    // Copying is needed because the set returned by getStringSet must not be
                    // modified.
                    sessionIds = new TreeSet<String>(sessionIds);
                    sessionIds.add(newSessionId);
                    context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).edit().putStringSet("sessionIdsSet", sessionIds).apply();
                    initProfiler = true;

                }
            } catch (NullPointerException e) {
                sessionIds = new TreeSet<String>();
                sessionIds.add(newSessionId);
                context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).edit().putStringSet("sessionIdsSet", sessionIds).apply();
                initProfiler = true;

            }

        }
        if (initProfiler) {
            // Only the most recent accepted session id is kept under "sessionID".
            context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).edit().putString("sessionID", newSessionId).apply();
            info.setSessionID(newSessionId);
            info.setVariables(data);

            uploader.send(info);
        } else {
            throw new SessionIDAlreadyUsedException();
        }
    }

    /**
     * A random UUID that is not checked against the stored ids.
     */
    public String newSessionId() {
        return UUID.randomUUID().toString();
    }
}
