package sale.clear.behavior.android.entity;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * The upload's body: the app key, the session id and the collectors' data.
 */
public class DeviceIdentifier {

    @Expose
    private String app;

    @Expose
    private String sessionID;

    @Expose
    private Map<String, String> variables;

    public void setApp(String app) {
        this.app = app;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setVariables(Map<String, String> variables) {
        this.variables = variables;
    }
}
