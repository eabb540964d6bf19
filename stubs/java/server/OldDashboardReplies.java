package server;

import app.messages2.Request;
import app.messages2.Response2;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import server.StandInServer.Frame;

/**
 * Stands for the main server's answers to the older dashboard (message ids of app.auth.MessageType):
 * DEMO_EXPIRATION (4/0x19) tells the signed-in account the days left until its demo ends
 * ({@link MainServer.Account#demoUntil}, started days count whole), as app.messages2.IntValue;
 * GET_NEAREST_VWFS_POIS (7/5) serves the partner points below, nearest to the asked position
 * first, as app.messages2.SampleList of NamedRecord (id, position, name, address).
 */
final class OldDashboardReplies {
    static final int DEMO_EXPIRATION = 0x19, NEAREST_PARTNER_POIS = 5;
    static final long DAY_MILLIS = 86400000L;

    /** The partner points this stand-in ships. */
    static final Partner[] PARTNERS = {
            new Partner(1, 52.2319f, 21.0067f, "Serwis Partner Centrum", "ul. Marszałkowska 104, Warszawa"),
            new Partner(2, 52.2405f, 20.9520f, "Serwis Partner Wola", "ul. Połczyńska 12, Warszawa"),
            new Partner(3, 52.1660f, 21.0230f, "Serwis Partner Mokotów", "ul. Puławska 300, Warszawa"),
            new Partner(4, 50.0647f, 19.9450f, "Serwis Partner Kraków", "ul. Zakopiańska 60, Kraków"),
            new Partner(5, 54.3520f, 18.6466f, "Serwis Partner Gdańsk", "ul. Grunwaldzka 200, Gdańsk"),
    };

    static final class Partner {
        final long id;
        final float latitude, longitude;
        final String name, address;

        Partner(long id, float latitude, float longitude, String name, String address) {
            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.address = address;
        }
    }

    private OldDashboardReplies() {
    }

    /** The answer to one of these messages, or null for any other. */
    static Frame answer(MainServer server, Frame q) throws Exception {
        if (q.category == MainServer.ACCOUNT && q.subtype == DEMO_EXPIRATION) {
            MainServer.Account a = server.signedIn(MessageNano.mergeFrom(new Response2(), q.body).ref);
            int days = (int) Math.max(0, (a.demoUntil - System.currentTimeMillis() + DAY_MILLIS - 1) / DAY_MILLIS);
            server.log.append("demo days left ").append(days);
            byte[] body = new byte[CodedOutputByteBufferNano.computeInt32Size(1, days)];
            CodedOutputByteBufferNano.newInstance(body).writeInt32(1, days);
            return new Frame(q.category, q.subtype, body);
        }
        if (q.category != MainServer.POI || q.subtype != NEAREST_PARTNER_POIS) return null;
        Request r = MessageNano.mergeFrom(new Request(), q.body);
        server.signedIn(r.ref);
        float lat = r.config == null ? 0 : r.config.getStartValue(), lon = r.config == null ? 0 : r.config.getEndValue();
        List<Partner> nearest = new ArrayList<>(Arrays.asList(PARTNERS));
        nearest.sort(Comparator.comparingDouble(p -> GeocodeReplies.metres(lat, lon, p.latitude, p.longitude)));
        List<byte[]> records = new ArrayList<>();
        int size = 0;
        for (Partner p : nearest) {
            byte[] position = new byte[10];
            CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(position);
            o.writeFloat(1, p.latitude);
            o.writeFloat(2, p.longitude);
            byte[] record = new byte[CodedOutputByteBufferNano.computeInt64Size(1, p.id) + CodedOutputByteBufferNano.computeBytesSize(2, position)
                    + CodedOutputByteBufferNano.computeStringSize(3, p.name) + CodedOutputByteBufferNano.computeStringSize(4, p.address)];
            o = CodedOutputByteBufferNano.newInstance(record);
            o.writeInt64(1, p.id);
            o.writeBytes(2, position);
            o.writeString(3, p.name);
            o.writeString(4, p.address);
            records.add(record);
            size += CodedOutputByteBufferNano.computeBytesSize(1, record);
        }
        byte[] body = new byte[size];
        CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(body);
        for (byte[] record : records) o.writeBytes(1, record);
        server.log.append(records.size()).append(" partner points nearest ").append(lat).append(',').append(lon);
        return new Frame(q.category, q.subtype, body);
    }
}
