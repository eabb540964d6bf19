/*
 * A map marker carrying a PoiInfo route request, built only through its nested Builder.
 */
package app.layers;

import poi2.PoiInfo;

public class LocationMapItem extends MapMarker {
    private PoiInfo routeRequest;

    public static class Builder extends MapMarker.MapMarkerBuilder<Builder> {
        private PoiInfo routeRequest;

        public Builder setRouteRequest(PoiInfo routeRequest) {
            this.routeRequest = routeRequest;
            return this;
        }

        public LocationMapItem build() {
            return new LocationMapItem(this);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is the inherited one, so the route request is not compared: items equal in
        // class, id, visibility, feature and layers are equal even with different requests.
        return super.equals(obj);
    }

    public PoiInfo getRouteRequest() {
        return routeRequest;
    }

    private LocationMapItem(Builder builder) {
        super(builder);
        routeRequest = builder.routeRequest;
    }
}
