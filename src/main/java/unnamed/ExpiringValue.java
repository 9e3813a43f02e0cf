/*
 * Base for cached values with an optional expiry time, which Gson stores and restores along with
 * the other fields.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class ExpiringValue {
    public Date expiresAt;

    /**
     * A null expiry means the value never expires, while any failure during the comparison counts
     * as expired.
     */
    public boolean isExpired() {
        if (expiresAt == null) {
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            return expiresAt.before(calendar.getTime());
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * The expiry is counted from the current time: calling with 30 gives a time 30 minutes from
     * now. If this fails, expiresAt is left as it was.
     */
    public void setExpiry(int minutes) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, minutes);
            this.expiresAt = calendar.getTime();
        } catch (Exception ignored) {
        }
    }

}
