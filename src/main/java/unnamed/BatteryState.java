package unnamed;

/**
 * Battery snapshot stored by BatteryCollector.
 */
public class BatteryState extends ExpiringValue {
    public Integer status;
    public Boolean charging;
    public Boolean usbCharge;
    public Boolean acCharge;
    public Float level;
}
