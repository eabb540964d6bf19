package server;

import app.messages2.PairRecord;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import server.StandInServer.Frame;

/**
 * Stands for the main server's POI_ALERTS (7/1): the POIs it keeps ({@link MainServer#poiReports},
 * added by the app's NOTIFY_POI and by whoever runs the stand-in) within {@link #AREA_METRES} of
 * the asked position, as app.messages2.PoiCatalogProto dynamic POIs (EventRecord3). A report
 * stays served while its cancellations do not outnumber its confirmations. The average-speed
 * sections it keeps ({@link MainServer#sections}) within the area go as Session5 pictograms: both
 * ends, the limit, a notice area on the road before the entry and the measured area from the
 * entry to past the exit, each {@link #SECTION_HALF_WIDTH} metres either side of the line.
 */
final class PoiReplies {
    static final int AREA_METRES = 10000;
    /** Milliseconds after which the app asks again (PoiStatistics.poisDistance, read as an interval). */
    static final int ASK_AGAIN_MILLIS = 2000;
    /** Metres before the entry where a section is announced, past the exit where it still measures, and either side of its line. */
    static final int SECTION_NOTICE = 1000, SECTION_PAST_EXIT = 200, SECTION_HALF_WIDTH = 50;

    private PoiReplies() {
    }

    static Frame answer(List<MainServer.PoiReport> reports, List<MainServer.Section> sections, Frame q) throws IOException {
        PairRecord r = MessageNano.mergeFrom(new PairRecord(), q.body);
        float lat = r.extra == null ? 0 : r.extra.getStartValue(), lon = r.extra == null ? 0 : r.extra.getEndValue();
        ByteArrayOutputStream catalog = new ByteArrayOutputStream();
        int cameras = 0, police = 0, danger = 0, inspections = 0, served = 0;
        for (MainServer.PoiReport p : reports) {
            if (p.cancellations > p.confirmations || GeocodeReplies.metres(lat, lon, p.latitude, p.longitude) > AREA_METRES) continue;
            served++;
            if (p.alertType == 2) cameras++;
            if (p.alertType == 1) police++;
            if (p.alertType == 3) inspections++;
            if (p.alertType == 4) danger++;
            ByteArrayOutputStream position = new ByteArrayOutputStream();
            field(position, 1, 5, Float.floatToIntBits(p.latitude));
            field(position, 2, 5, Float.floatToIntBits(p.longitude));
            ByteArrayOutputStream poi = new ByteArrayOutputStream();
            field(poi, 1, 0, p.id);
            field(poi, 2, 0, p.alertType);
            bytes(poi, 3, position.toByteArray());
            field(poi, 4, 0, p.confirmations > 0 ? 1 : 0);
            bytes(poi, 5, new byte[0]);
            field(poi, 6, 0, Math.max(0, p.confirmations - p.cancellations));
            field(poi, 7, 0, p.time);
            bytes(catalog, 3, poi.toByteArray());
        }
        for (MainServer.Section c : sections) {
            if (Math.min(GeocodeReplies.metres(lat, lon, c.beginLatitude, c.beginLongitude),
                    GeocodeReplies.metres(lat, lon, c.endLatitude, c.endLongitude)) > AREA_METRES) continue;
            served++;
            // the line from entry to exit in local metres (north, east), for the two areas
            double metresPerLon = 111195.0 * Math.cos(Math.toRadians(c.beginLatitude));
            double north = (c.endLatitude - c.beginLatitude) * 111195.0, east = (c.endLongitude - c.beginLongitude) * metresPerLon;
            double length = Math.max(1, Math.hypot(north, east));
            ByteArrayOutputStream section = new ByteArrayOutputStream();
            field(section, 1, 0, c.id);
            field(section, 2, 0, 1); // SectionCameraPoiType.SECTION_SPEED_CAMERA_POI
            bytes(section, 3, point(c.beginLatitude, c.beginLongitude));
            bytes(section, 4, point(c.endLatitude, c.endLongitude));
            bytes(section, 5, corridor(c, north / length, east / length, metresPerLon, -SECTION_NOTICE, 0));
            bytes(section, 6, corridor(c, north / length, east / length, metresPerLon, 0, length + SECTION_PAST_EXIT));
            field(section, 7, 0, c.speedLimit);
            bytes(catalog, 5, section.toByteArray());
        }
        ByteArrayOutputStream stats = new ByteArrayOutputStream();
        field(stats, 1, 0, cameras);
        field(stats, 2, 0, police);
        field(stats, 4, 0, danger);
        field(stats, 5, 0, inspections);
        field(stats, 7, 0, ASK_AGAIN_MILLIS);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        bytes(body, 1, stats.toByteArray());
        body.write(catalog.toByteArray());
        StandInServer.log("POI_ALERTS at " + lat + ',' + lon + ": " + served + " POIs");
        return new Frame(q.category, q.subtype, body.toByteArray());
    }

    /** An app.messages2.Interval as a position: latitude, longitude. */
    static byte[] point(double latitude, double longitude) throws IOException {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        field(p, 1, 5, Float.floatToIntBits((float) latitude));
        field(p, 2, 5, Float.floatToIntBits((float) longitude));
        return p.toByteArray();
    }

    /** An app.messages2.Batch3 polygon: the strip along the section's line from `from` to `to` metres past its entry. */
    static byte[] corridor(MainServer.Section c, double north, double east, double metresPerLon, double from, double to) throws IOException {
        ByteArrayOutputStream polygon = new ByteArrayOutputStream();
        double[][] corners = {{from, -SECTION_HALF_WIDTH}, {to, -SECTION_HALF_WIDTH}, {to, SECTION_HALF_WIDTH}, {from, SECTION_HALF_WIDTH}};
        for (double[] k : corners) {
            // along the line, then across it (to the right of the direction of travel)
            double n = north * k[0] - east * k[1], e = east * k[0] + north * k[1];
            bytes(polygon, 1, point(c.beginLatitude + n / 111195.0, c.beginLongitude + e / metresPerLon));
        }
        return polygon.toByteArray();
    }

    static void field(ByteArrayOutputStream out, int number, int wireType, long value) throws IOException {
        byte[] b = new byte[20];
        CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(b);
        o.writeRawVarint32(number << 3 | wireType);
        if (wireType == 5) o.writeRawLittleEndian32((int) value);
        else o.writeRawVarint64(value);
        out.write(b, 0, b.length - o.spaceLeft());
    }

    static void bytes(ByteArrayOutputStream out, int number, byte[] value) throws IOException {
        byte[] b = new byte[10];
        CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(b);
        o.writeRawVarint32(number << 3 | 2);
        o.writeRawVarint32(value.length);
        out.write(b, 0, b.length - o.spaceLeft());
        out.write(value);
    }
}
