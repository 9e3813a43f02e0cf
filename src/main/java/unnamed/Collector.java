/*
 * Contract for one data source: collect gathers and caches its values, and getData returns them as
 * flat string pairs that SessionManager merges into one upload.
 */
package unnamed;

import java.util.Map;

public interface Collector {

    void collect();

    Map<String, String> getData();
}
