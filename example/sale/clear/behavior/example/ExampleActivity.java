/*
 * Gets the shared Behavior for the app key in onCreate and starts capture there, so send() must
 * only run after onCreate has set behavior. Each failure the library reports ends up as the status
 * text instead of being thrown.
 */
package sale.clear.behavior.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import sale.clear.behavior.android.Behavior;
import sale.clear.behavior.android.exceptions.CaptureWasStartedException;
import sale.clear.behavior.android.exceptions.SessionIDAlreadyUsedException;

/**
 * An app's screen using the library: capture starts when it is created, and send() uploads a new
 * session and shows its id.
 */
public class ExampleActivity extends Activity {

    public static final String APP_KEY = "example-app-key";

    public TextView status;
    private Behavior behavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);
        behavior = Behavior.getInstance(this, APP_KEY);
        try {
            behavior.start();
        } catch (CaptureWasStartedException e) {
            status.setText(e.getMessage());
        }
    }

    public void send() {
        String sessionId = behavior.generateSessionID();
        try {
            // A freshly generated id is new, so the catch runs only if the library judges the id
            // used; the status then shows the exception's message rather than an id.
            behavior.collectDeviceInformation(sessionId);
            status.setText(sessionId);
        } catch (SessionIDAlreadyUsedException e) {
            status.setText(e.getMessage());
        }
    }
}
