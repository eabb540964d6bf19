/*
 * Decodes a SampleBatch protobuf payload into Route objects, one per Sample in order, and exposes
 * the resulting list.
 */
package app.messages;

import java.util.ArrayList;
import java.util.List;

import app.poi5.Route;

import app.auth.ProtobufResponse;

import app.proto.Sample;
import app.proto.SampleBatch;

public class ItemListMessage extends ProtobufResponse {
    private List<Route> routes = new ArrayList();

    @Override
    public void parse(byte[] data) {
        Sample[] samples = SampleBatch.parseFrom(data).samples;
        // Clearing first means a second parse replaces the previous routes instead of appending to
        // them.
        this.routes.clear();
        for (Sample sample : samples) {
            Route route = Route.fromProto(sample);
            this.routes.add(route);
        }
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
