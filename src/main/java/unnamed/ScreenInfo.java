package unnamed;

/**
 * Display size in pixels stored by ScreenCollector.
 */
public class ScreenInfo extends ExpiringValue {
    public Integer width;
    public Integer height;
}
