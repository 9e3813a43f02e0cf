package unnamed;

/**
 * Last known location stored by LocationCollector.
 */
public class LocationInfo extends ExpiringValue {
    public Double altitude;
    public Double longitude;
    public Double latitude;
    public Float accuracy;
    public Float speed;
    public String provider;
    public float verticalAccuracy;
}
