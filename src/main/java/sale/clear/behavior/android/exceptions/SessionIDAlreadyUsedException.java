package sale.clear.behavior.android.exceptions;

/**
 * Thrown when a session id is null or was already recorded.
 */
public class SessionIDAlreadyUsedException extends Exception {

    public SessionIDAlreadyUsedException() {
        super("Session ID was already used");
    }
}
