/*
 * Serializable pair of a Route and the points of interest along it. fromProto builds the route
 * from the message's origin and converts each option, in order, into one PoiOnRoute.
 */
package pl.lorletix.mobi.android.vwfs.services.navi.model.navi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.poi5.Route;

import app.proto.Group;
import app.proto.Option;

public class RouteWithPois implements Serializable {
    private Route route;
    private List<PoiOnRoute> pois;

    public RouteWithPois(Route route, List<PoiOnRoute> pois) {
        this.route = route;
        this.pois = pois;
    }

    public static RouteWithPois fromProto(Group routeRequest) {
        Route route = Route.fromProto(routeRequest.origin);
        ArrayList<PoiOnRoute> poiList = new ArrayList<>();

        // An empty options list gives an empty, non-null list.
        for (Option option : routeRequest.options) {
            PoiOnRoute poi = PoiOnRoute.CREATOR.fromProto(option);
            poiList.add(poi);
        }

        return new RouteWithPois(route, poiList);
    }

    public List<PoiOnRoute> getPois() {
        return pois;
    }

    public Route getRoute() {
        return route;
    }

    /**
     * Leaves both fields null, so getRoute and getPois return null until the fields are filled.
     */
    public RouteWithPois() {}
}
