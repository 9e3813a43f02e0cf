package unnamed;

/**
 * Receives the device id from DeviceIdProvider.fetchAdvertisingId.
 */
public interface AdvertisingIdCallback {

    void onAdvertisingIdFetched(String advertisingId);
}
