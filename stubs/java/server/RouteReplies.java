package server;

import app.proto.Config2;
import app.proto.Coordinate;
import app.proto.Frame;
import app.proto.Sample;
import app.proto.Settings2;
import app.proto.Shape;
import app.proto.Style;
import com.google.protobuf.nano.MessageNano;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the route server (ShortTypeProtocol): ROUTE_REQUEST (app.navi.protocol.RouteRequestMessage,
 * answered as app.messages.ItemListMessage reads it) and ROUTE_WITH_POIS_REQUEST (app.messages.RouteRequest,
 * answered as app.messages.PoiRouteMessage, with no POIs). The route runs along a street grid between
 * the requested points, in their order: from each point along its meridian to the next point's
 * latitude, then along that parallel to it. Each straight run is a step whose maneuver (app.poi5.RouteInstruction
 * as app.geo2.RouteConverter reads it: term id in the maneuver and duration fields, direction id,
 * bearing after) is at its start; a last one-point step arrives. Shape.order (the step's first point
 * in the geometry) has no setter in the app, so it is written to the wire here.
 */
final class RouteReplies {
    static final int ROUTE_REQUEST = 0x01, ROUTE_RESPONSE = 0x02, ROUTE_WITH_POIS_REQUEST = 0x07, ROUTE_WITH_POIS_RESPONSE = 0x08;
    /** Speed the durations assume, m/s. */
    static final double SPEED = 50 / 3.6;
    /** Most metres between two points of the geometry. */
    static final double SPACING = 25;
    private static long nextId = 1;

    static StandInServer.Frame answer(MainServer server, StandInServer.Frame q) throws Exception {
        if (q.category != MainServer.ROUTE) return null;
        if (q.subtype == ROUTE_REQUEST) {
            Config2 r = MessageNano.mergeFrom(new Config2(), q.body);
            byte[] route = route(r.items, server.log);
            ByteArrayOutputStream batch = new ByteArrayOutputStream();
            PoiReplies.bytes(batch, 1, route);
            return new StandInServer.Frame(q.category, ROUTE_RESPONSE, batch.toByteArray());
        }
        if (q.subtype == ROUTE_WITH_POIS_REQUEST) {
            Settings2 r = MessageNano.mergeFrom(new Settings2(), q.body);
            // app.proto.Container field 1: groups; app.proto.Group field 1: origin
            ByteArrayOutputStream group = new ByteArrayOutputStream(), container = new ByteArrayOutputStream();
            PoiReplies.bytes(group, 1, route(r.attributes, server.log));
            PoiReplies.bytes(container, 1, group.toByteArray());
            return new StandInServer.Frame(q.category, ROUTE_WITH_POIS_RESPONSE, container.toByteArray());
        }
        return null;
    }

    /** One route (app.proto.Sample bytes) through the points. */
    private static byte[] route(Frame[] requested, StringBuilder log) throws Exception {
        List<double[]> stops = new ArrayList<>();
        for (Frame f : requested) stops.add(new double[]{f.header.getY(), f.header.getX()});
        if (stops.size() < 2) throw new IllegalArgumentException("a route needs two points");
        List<double[]> points = new ArrayList<>();
        List<byte[]> steps = new ArrayList<>();
        List<Integer> lastSteps = new ArrayList<>();
        double total = 0, bearing = Double.NaN;
        for (int leg = 0; leg + 1 < stops.size(); leg++) {
            double[] from = stops.get(leg), to = stops.get(leg + 1);
            double[][] corners = {from, {to[0], from[1]}, to};
            for (int i = 0; i < 2; i++) {
                double[] a = corners[i], b = corners[i + 1];
                double length = GeocodeReplies.metres(a[0], a[1], b[0], b[1]);
                if (length < 1) continue;
                double after = Math.toDegrees(Math.atan2(b[1] - a[1], (b[0] - a[0]) / Math.cos(Math.toRadians(a[0]))));
                after = (after + 360) % 360;
                // ManeuverType: TURN 0, DEPART 1; TurnDirection codes
                steps.add(step(steps.size(), a, points.size(), length, Double.isNaN(bearing) ? 1 : 0,
                        Double.isNaN(bearing) ? 3 : direction(after - bearing), after));
                int n = (int) Math.ceil(length / SPACING);
                for (int k = 0; k < n; k++) {
                    points.add(new double[]{a[0] + (b[0] - a[0]) * k / n, a[1] + (b[1] - a[1]) * k / n});
                }
                total += length;
                bearing = after;
            }
            lastSteps.add(steps.size() - 1);
        }
        double[] end = stops.get(stops.size() - 1);
        // ManeuverType ARRIVE 2, TurnDirection NONE 0
        steps.add(step(steps.size(), end, points.size(), 0, 2, 0, bearing));
        points.add(end);
        lastSteps.set(lastSteps.size() - 1, steps.size() - 1);
        List<Point> line = new ArrayList<>();
        for (double[] p : points) line.add(Point.fromLngLat(p[1], p[0]));
        long id;
        synchronized (RouteReplies.class) {
            id = nextId++;
        }
        Sample s = new Sample().setTimestamp(id).setPayload(PolylineUtils.encode(line, 6).getBytes("UTF-8"))
                .setX((float) (total / SPEED)).setY((float) (total / SPEED)).setZ((float) total).setLabel("");
        s.indices = lastSteps.stream().mapToInt(Integer::intValue).toArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MessageNano.toByteArray(s));
        for (byte[] step : steps) PoiReplies.bytes(out, 7, step);
        log.append("route ").append(id).append(": ").append(stops.size()).append(" points, ")
                .append(steps.size()).append(" steps, ").append(Math.round(total)).append(" m");
        return out.toByteArray();
    }

    /** One step (app.proto.Shape bytes). */
    private static byte[] step(int id, double[] at, int firstPoint, double length, int maneuver, int direction,
                               double after) throws Exception {
        Coordinate c = new Coordinate().setY((float) at[0]).setX((float) at[1]);
        // the app reads the duration field as the turn's term id and the distance field as the roundabout exit
        Style style = new Style().setManeuver(maneuver).setDirection(direction).setBearing((int) Math.round(after))
                .setDuration(maneuver).setDistance(0);
        style.location = c;
        Shape shape = new Shape().setKind(id).setWidth((float) length).setHeight((float) (length / SPEED))
                .setDepth((float) (length / SPEED)).setTitle("").setSubtitle("").setMode(0);
        shape.style = style;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(MessageNano.toByteArray(shape));
        PoiReplies.field(raw, 10, 0, firstPoint); // Shape field 10 (order): varint
        return raw.toByteArray();
    }

    /** TurnDirection code of a change of heading (degrees, right positive). */
    static int direction(double turn) {
        turn = ((turn % 360) + 540) % 360 - 180;
        double a = Math.abs(turn);
        if (a < 20) return 3;
        if (a > 170) return 1;
        if (turn > 0) return a < 60 ? 5 : a < 135 ? 4 : 2;
        return a < 60 ? 6 : a < 135 ? 7 : 8;
    }
}
