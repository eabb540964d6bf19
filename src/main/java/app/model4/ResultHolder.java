/*
 * Wraps a PoiInfo list and returns that same list reference, not a copy.
 */
package app.model4;

import java.util.List;

import poi2.PoiInfo;

public class ResultHolder {
    private final List<PoiInfo> items;

    public ResultHolder(List<PoiInfo> items) {
        this.items = items;
    }

    public List<PoiInfo> getItems() {
        return items;
    }
}
