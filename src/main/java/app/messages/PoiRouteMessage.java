/*
 * Decodes a Container protobuf payload into RouteWithPois entries, one per Group, and offers two
 * views of them: the routes alone and the POIs of each route.
 */
package app.messages;

import java.util.ArrayList;
import java.util.List;

import app.poi5.Route;

import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.PoiOnRoute;

import app.auth.ProtobufResponse;

import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.RouteWithPois;

import app.proto.Container;
import app.proto.Group;

public class PoiRouteMessage extends ProtobufResponse {
    private List<RouteWithPois> routes = new ArrayList();

    @Override
    public void parse(byte[] data) {
        Container container = Container.parseFrom(data);
        // Clearing first makes repeated parse calls replace the earlier result instead of
        // accumulating it.
        this.routes.clear();
        for (Group group : container.groups) {
            RouteWithPois routeWithPois = RouteWithPois.fromProto(group);
            this.routes.add(routeWithPois);
        }
    }

    /**
     * The outer list follows the stored route order, so index i here belongs to the same route as
     * index i in getItems.
     */
    public List<List<PoiOnRoute>> getPoisPerRoute() {
        List<List<PoiOnRoute>> arrayList = new ArrayList<>();
        for (int i = 0; i < this.routes.size(); i++) {
            arrayList.add(this.routes.get(i).getPois());
        }
        return arrayList;
    }

    /**
     * Builds a new list on each call, so changes to it do not reach the stored routes list.
     */
    public List<Route> getItems() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.routes.size(); i++) {
            arrayList.add(this.routes.get(i).getRoute());
        }
        return arrayList;
    }
}
