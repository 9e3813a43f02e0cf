package sale.clear.behavior.android.exceptions;

/**
 * Thrown by Behavior.start() when capture is already running.
 */
public class CaptureWasStartedException extends Exception {

    public CaptureWasStartedException() {
        super("Capture was already started");
    }
}
