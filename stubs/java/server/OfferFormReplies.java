package server;

import app.messages2.EntryList2;
import app.messages2.EntryList3;
import app.messages2.Event2;
import app.messages2.EventRecord;
import app.messages2.EventStamp;
import app.messages2.ItemList5;
import app.messages2.ItemList6;
import app.messages2.ItemList7;
import app.messages2.Payload;
import app.messages2.Sample2;
import app.messages2.TimedSample;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.*;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Frame;

/**
 * Stands for the insurer's lists behind the offer forms (category 6 of app.auth.MessageType): the
 * vehicle model groups, models and versions under a make (GET_ETX_MODLEVONE, GET_ETX_MODEL,
 * GET_ETX_TYPE; the makes are AccountReplies.MAKES), the towns of a post code and their streets
 * (GET_HOGA_CITIES, GET_HOGA_STREETS), and the vehicle of a registration document's Aztec text
 * (GET_INFO_FROM_AZTEC), all from the small lists below. A version's engine capacity is what the
 * premium of InsuranceReplies reads when the form sends none.
 */
final class OfferFormReplies {
    static final int GET_ETX_MODLEVONE = 2, GET_ETX_MODEL = 3, GET_ETX_TYPE = 4, GET_HOGA_CITIES = 6, GET_HOGA_STREETS = 7,
            GET_INFO_FROM_AZTEC = 10;
    /** Model groups: id, name, make id. */
    static final Object[][] GROUPS = {
            {101L, "Golf", 1L}, {102L, "Passat", 1L}, {201L, "A4", 2L}, {301L, "Octavia", 3L}, {302L, "Fabia", 3L}};
    /** Models: id, name, production from and to (0: still made), group id. */
    static final Object[][] MODELS = {
            {1011L, "Golf VII", 2012, 2020, 101L}, {1012L, "Golf VIII", 2019, 0, 101L}, {1021L, "Passat B8", 2014, 0, 102L},
            {2011L, "A4 B9", 2015, 0, 201L}, {3011L, "Octavia III", 2012, 2020, 301L}, {3012L, "Octavia IV", 2019, 0, 301L},
            {3021L, "Fabia III", 2014, 2021, 302L}};
    /** Versions of every model (id = model id * 10 + index): name, engine capacity (cm3). */
    static final Object[][] VERSIONS = {{"1.0 TSI 110 KM", 999}, {"1.5 TSI 150 KM", 1498}, {"2.0 TDI 150 KM", 1968}};
    /** Towns: id, post code, name. */
    static final Object[][] CITIES = {
            {1L, "00-950", "Warszawa"}, {2L, "31-042", "Kraków"}, {3L, "80-831", "Gdańsk"}, {4L, "05-500", "Piaseczno"},
            {5L, "05-500", "Józefosław"}};
    /** Streets: id, name, town id. */
    static final Object[][] STREETS = {
            {1L, "Marszałkowska", 1L}, {2L, "Puławska", 1L}, {3L, "Aleje Jerozolimskie", 1L}, {4L, "Floriańska", 2L},
            {5L, "Długa", 2L}, {6L, "Długa", 3L}, {7L, "Grunwaldzka", 3L}, {8L, "Puławska", 4L}, {9L, "Kościuszki", 4L},
            {10L, "Ogrodowa", 5L}};

    private OfferFormReplies() {
    }

    /** The answer to a message served here, or null for the others. */
    static Frame answer(Frame q, InsuranceReplies.Accounts accounts, StringBuilder log) throws Exception {
        if (q.category != InsuranceReplies.CATEGORY) return null;
        Map<Integer, Object> f = fields(q.body);
        switch (q.subtype) {
            case GET_ETX_MODLEVONE: {
                accounts.signedIn(header(f));
                List<Event2> out = new ArrayList<>();
                for (Object[] g : GROUPS)
                    if (g[2].equals(number(f, 2))) out.add(EtxModlevoneKt.toProto(new EtxModlevone((Long) g[0], (String) g[1], (Long) g[2])));
                EntryList2 list = new EntryList2();
                list.entries = out.toArray(new Event2[0]);
                log.append(out.size()).append(" model groups");
                return new Frame(q.category, q.subtype, list);
            }
            case GET_ETX_MODEL: {
                // the models of a group, made in the year asked for (field 3) when one is given
                accounts.signedIn(header(f));
                long year = number(f, 3);
                List<TimedSample> out = new ArrayList<>();
                for (Object[] m : MODELS) {
                    boolean made = year == 0 || (Integer) m[2] <= year && ((Integer) m[3] == 0 || year <= (Integer) m[3]);
                    if (m[4].equals(number(f, 2)) && made)
                        out.add(EtxModelKt.toProto(new EtxModel((Long) m[0], (String) m[1], (Integer) m[2], (Integer) m[3], (Long) m[4])));
                }
                ItemList5 list = new ItemList5();
                list.items = out.toArray(new TimedSample[0]);
                log.append(out.size()).append(" models");
                return new Frame(q.category, q.subtype, list);
            }
            case GET_ETX_TYPE: {
                accounts.signedIn(header(f));
                long model = number(f, 2);
                List<Sample2> out = new ArrayList<>();
                for (Object[] m : MODELS) {
                    if (!m[0].equals(model)) continue;
                    for (int i = 0; i < VERSIONS.length; i++)
                        out.add(EtxTypeKt.toProto(new EtxType(model * 10 + i, (String) VERSIONS[i][0], i, model)));
                }
                EntryList3 list = new EntryList3();
                list.records = out.toArray(new Sample2[0]);
                log.append(out.size()).append(" versions");
                return new Frame(q.category, q.subtype, list);
            }
            case GET_HOGA_CITIES: {
                accounts.signedIn(header(f));
                String postCode = text(f, 2);
                List<EventStamp> out = new ArrayList<>();
                for (Object[] c : CITIES)
                    if (c[1].equals(postCode)) out.add(HogaCityKt.toProto(new HogaCity((Long) c[0], (String) c[1], (String) c[2])));
                ItemList7 list = new ItemList7();
                list.items = out.toArray(new EventStamp[0]);
                log.append(out.size()).append(" towns of ").append(postCode);
                return new Frame(q.category, q.subtype, list);
            }
            case GET_HOGA_STREETS: {
                // the streets of the town (field 2) whose names hold the text typed (field 4)
                accounts.signedIn(header(f));
                String typed = text(f, 4).toLowerCase();
                List<EventRecord> out = new ArrayList<>();
                for (Object[] s : STREETS)
                    if (s[2].equals(number(f, 2)) && ((String) s[1]).toLowerCase().contains(typed))
                        out.add(HogaStreetKt.toProto(new HogaStreet((Long) s[0], (String) s[1], (Long) s[2])));
                ItemList6 list = new ItemList6();
                list.items = out.toArray(new EventRecord[0]);
                log.append(out.size()).append(" streets");
                return new Frame(q.category, q.subtype, list);
            }
            case GET_INFO_FROM_AZTEC:
                return new Frame(q.category, q.subtype, aztec(accounts.signedIn(header(f)), text(f, 2), log));
            default:
                return null;
        }
    }

    /** The engine capacity of a version of the list, or 0. */
    static int capacity(long versionId) {
        for (Object[] m : MODELS)
            if ((Long) m[0] == versionId / 10 && versionId % 10 < VERSIONS.length) return (Integer) VERSIONS[(int) (versionId % 10)][1];
        return 0;
    }

    /** The make, model group, model and version (app.messages2 Body2, Event2, TimedSample, Sample2) of a version of the list; empty ones for another. */
    static byte[][] vehicle(long versionId) {
        byte[][] parts = {new byte[0], new byte[0], new byte[0], new byte[0]};
        for (Object[] m : MODELS) {
            if ((Long) m[0] != versionId / 10 || versionId % 10 >= VERSIONS.length) continue;
            for (Object[] g : GROUPS) {
                if (!g[0].equals(m[4])) continue;
                for (Object[] k : AccountReplies.MAKES)
                    if (k[0].equals(g[2])) parts[0] = MessageNano.toByteArray(new app.messages2.Body2()
                            .setId((Long) k[0]).setDisplayValue((String) k[1]).setFromVwGroup((Boolean) k[2]));
                parts[1] = MessageNano.toByteArray(EtxModlevoneKt.toProto(new EtxModlevone((Long) g[0], (String) g[1], (Long) g[2])));
            }
            parts[2] = MessageNano.toByteArray(EtxModelKt.toProto(new EtxModel((Long) m[0], (String) m[1], (Integer) m[2], (Integer) m[3], (Long) m[4])));
            int i = (int) (versionId % 10);
            parts[3] = MessageNano.toByteArray(EtxTypeKt.toProto(new EtxType(versionId, (String) VERSIONS[i][0], i, (Long) m[0])));
        }
        return parts;
    }

    /**
     * AztecStatusRequest (Config): status 1 AZTEC_OK with the document's vehicle (Session4), 2
     * DIFFERENT_CAR when its VIN is not the account's car, 0 when the text is no document.
     */
    private static byte[] aztec(MainServer.Account a, String text, StringBuilder log) {
        Object[] d = AccountReplies.document(text);
        InsuranceReplies.Out out = new InsuranceReplies.Out();
        if (d == null) {
            log.append("aztec not readable");
            return out.varint(1, 0).toByteArray();
        }
        String vin = (String) d[0], plate = (String) d[1], makeAndModel = (String) d[3];
        if (a.vehicle != null && !vin.isEmpty() && !vin.equals(a.vehicle.vin)) {
            log.append("aztec of another car ").append(vin);
            return out.varint(1, 2).toByteArray();
        }
        InsuranceReplies.Out vehicle = new InsuranceReplies.Out().varint(1, 1);
        for (Object[] m : AccountReplies.MAKES) {
            if (!makeAndModel.startsWith((String) m[1])) continue;
            vehicle.message(2, new InsuranceReplies.Out().bytes(0, MessageNano.toByteArray(new app.messages2.Body2()
                    .setId((Long) m[0]).setDisplayValue((String) m[1]).setFromVwGroup((Boolean) m[2]))));
            for (Object[] g : GROUPS)
                if (g[2].equals(m[0]) && makeAndModel.contains((String) g[1]))
                    vehicle.message(3, new InsuranceReplies.Out().bytes(0,
                            MessageNano.toByteArray(EtxModlevoneKt.toProto(new EtxModlevone((Long) g[0], (String) g[1], (Long) g[2])))));
        }
        long date = (Long) d[2];
        if (date > 0) vehicle.varint(6, Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).getYear()).varint(10, date);
        vehicle.string(7, plate).string(8, vin);
        log.append("aztec ").append(plate).append(' ').append(makeAndModel);
        return out.varint(1, 1).message(2, vehicle).toByteArray();
    }

    private static Payload header(Map<Integer, Object> f) throws Exception {
        return f.get(1) instanceof byte[] ? MessageNano.mergeFrom(new Payload(), (byte[]) f.get(1)) : null;
    }

    private static long number(Map<Integer, Object> f, int field) {
        return f.get(field) instanceof Long ? (Long) f.get(field) : 0;
    }

    private static String text(Map<Integer, Object> f, int field) {
        return f.get(field) instanceof byte[] ? new String((byte[]) f.get(field), StandardCharsets.UTF_8) : "";
    }

    /** A request's fields by number: varints as Long, the others as bytes. */
    private static Map<Integer, Object> fields(byte[] body) throws Exception {
        Map<Integer, Object> values = new HashMap<>();
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(body);
        for (int tag; (tag = in.readTag()) != 0; ) {
            if ((tag & 7) == 0) values.put(tag >>> 3, in.readInt64());
            else if ((tag & 7) == 2) values.put(tag >>> 3, in.readBytes());
            else in.skipField(tag);
        }
        return values;
    }
}
