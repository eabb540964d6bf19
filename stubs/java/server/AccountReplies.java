package server;

import app.messages2.Body2;
import app.messages2.Catalog;
import app.messages2.Event3;
import app.messages2.Payload;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Pattern;

import server.StandInServer.Frame;

/**
 * The main server's answers for the account and vehicle screens that MainServer does not give:
 * resending the confirmation e-mail, the Aztec reader's licence key, the make list, the vehicle
 * lookup (by VIN and registration number, or from the text of the registration document's Aztec
 * code) and adding the car of that document. Message ids are those of app.auth.MessageType.
 */
final class AccountReplies {
    static final int ACCOUNT = 0x04, ETX = 0x06;
    static final int ADD_VEHICLE_BY_AZTEC = 0x07, RESEND_CONFIRMATION_EMAIL = 0x09, LICENSE = 0x13, AZTEC_VEHICLE_INFO = 0x14, GET_ETX_MAKE = 0x01;
    // VehicleStatus codes
    static final int VEHICLE_ADDED = 1, PARSE_AZTEC_ERROR = 2, INCORRECT_VIN = 3, INCORRECT_REGISTRATION_NUMBER = 4,
            INCORRECT_FIRST_REGISTRATION_DATE = 5, ETX_MAKE_INCORRECT = 8;
    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");
    private static final Pattern PLATE = Pattern.compile("(?=.*\\d)[A-Z]{1,3}[A-Z0-9]{2,5}");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    /** The make list the server ships: id, name, of the VW group. */
    static final Object[][] MAKES = {
            {1L, "Volkswagen", true}, {2L, "Audi", true}, {3L, "Skoda", true}, {4L, "Seat", true},
            {5L, "Cupra", true}, {6L, "Porsche", true}, {7L, "Toyota", false}, {8L, "Ford", false},
            {9L, "Opel", false}, {10L, "Renault", false}, {11L, "Fiat", false}, {12L, "Kia", false}};

    interface SignIn {
        MainServer.Account of(Payload headers) throws Exception;
    }

    private AccountReplies() {
    }

    /** The answer to a message served here, or null for the others. */
    static Frame answer(Frame q, SignIn signIn, StringBuilder log) throws Exception {
        if (q.category == ETX && q.subtype == GET_ETX_MAKE) {
            signIn.of(MessageNano.mergeFrom(new Event3(), q.body).payload);
            Catalog c = new Catalog();
            c.entries = new Body2[MAKES.length];
            for (int i = 0; i < MAKES.length; i++) {
                c.entries[i] = new Body2().setId((Long) MAKES[i][0]).setDisplayValue((String) MAKES[i][1])
                        .setFromVwGroup((Boolean) MAKES[i][2]);
            }
            log.append(MAKES.length).append(" makes");
            return new Frame(ETX, q.subtype, c);
        }
        if (q.category != ACCOUNT) return null;
        Map<Integer, Object> f = fields(q.body);
        switch (q.subtype) {
            case RESEND_CONFIRMATION_EMAIL: {
                // field 2, when given, is the address the app has for the account
                MainServer.Account a = signIn.of(header(f.get(1)));
                if (!a.confirmed) a.confirmationMails++;
                log.append(a.email).append(a.confirmed ? " already confirmed" : " confirmation e-mail " + a.confirmationMails);
                return new Frame(ACCOUNT, q.subtype, new Out().varint(1, a.confirmed ? 2 : 1).bytes());
            }
            case LICENSE: {
                // The reader's licence key is not something this stand-in has: it hands out an empty one.
                signIn.of(header(f.get(1)));
                log.append("no reader licence key");
                return new Frame(ACCOUNT, q.subtype, new Out().string(1, "").bytes());
            }
            case AZTEC_VEHICLE_INFO: {
                signIn.of(header(f.get(1)));
                String aztec = text(f.get(2));
                return new Frame(ACCOUNT, q.subtype, aztec.isEmpty()
                        ? lookup(text(f.get(3)), text(f.get(4)), number(f.get(5)), makeName(number(f.get(6))), log)
                        : aztec(aztec, log));
            }
            case ADD_VEHICLE_BY_AZTEC:
                return new Frame(ACCOUNT, q.subtype, addByAztec(signIn.of(header(f.get(1))), text(f.get(2)), log));
            default:
                return null;
        }
    }

    /**
     * The text of the registration document's Aztec code (as the reader gives it once decoded):
     * its fields separated by '|'. The VIN, registration number and first registration date are
     * found by their form, the make by name, the model as the field after it. Null when neither
     * VIN nor registration number is there.
     */
    static Object[] document(String text) {
        String vin = "", plate = "", make = "", model = "";
        long date = 0;
        String[] parts = text.split("\\|", -1);
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (vin.isEmpty() && VIN.matcher(p).matches()) vin = p;
            else if (date == 0 && DATE.matcher(p).matches()) date = LocalDate.parse(p).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            else if (make.isEmpty() && makeId(p) != 0) {
                make = p;
                model = i + 1 < parts.length ? parts[++i].trim() : "";
            } else if (plate.isEmpty() && PLATE.matcher(p.replace(" ", "")).matches()) plate = p.replace(" ", "");
        }
        return vin.isEmpty() && plate.isEmpty() ? null : new Object[] {vin, plate, date, (make + " " + model).trim()};
    }

    private static byte[] aztec(String text, StringBuilder log) {
        Object[] d = document(text);
        if (d == null) {
            log.append("aztec not readable");
            return new Out().varint(1, PARSE_AZTEC_ERROR).bytes();
        }
        return lookup((String) d[0], (String) d[1], (Long) d[2], (String) d[3], log);
    }

    /**
     * ADD_VEHICLE_BY_AZTEC: the car of the document becomes the account's. PlaylistEntry: statuses
     * (1), the vehicle's hash (5), which the app keeps as its vehicle hash.
     */
    private static byte[] addByAztec(MainServer.Account a, String text, StringBuilder log) throws Exception {
        Object[] d = document(text);
        Out out = new Out();
        if (d == null || !VIN.matcher((String) d[0]).matches()) return out.varint(1, d == null ? PARSE_AZTEC_ERROR : INCORRECT_VIN).bytes();
        MainServer.Vehicle v = new MainServer.Vehicle();
        v.vin = (String) d[0];
        v.registrationNumber = (String) d[1];
        v.added = System.currentTimeMillis();
        v.hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((a.id + v.vin + v.added).getBytes(StandardCharsets.UTF_8)));
        a.vehicle = v;
        log.append("vehicle ").append(v.registrationNumber).append(' ').append(v.vin).append(" added");
        return out.varint(1, VEHICLE_ADDED).string(5, v.hash).bytes();
    }

    /** Article2: statuses (1), vehicle name (2), VIN (3), registration number (4), first registration (5). */
    private static byte[] lookup(String vin, String plate, long firstRegistration, String name, StringBuilder log) {
        Out out = new Out();
        vin = vin.trim().toUpperCase();
        plate = plate.replace(" ", "").toUpperCase();
        if (!VIN.matcher(vin).matches()) out.varint(1, INCORRECT_VIN);
        if (!PLATE.matcher(plate).matches()) out.varint(1, INCORRECT_REGISTRATION_NUMBER);
        if (firstRegistration <= 0 || firstRegistration > System.currentTimeMillis()) out.varint(1, INCORRECT_FIRST_REGISTRATION_DATE);
        if (name == null) out.varint(1, ETX_MAKE_INCORRECT);
        log.append("lookup ").append(plate).append(' ').append(vin).append(' ').append(name);
        return out.string(2, name == null ? "" : name).string(3, vin).string(4, plate).varint(5, firstRegistration).bytes();
    }

    private static long makeId(String name) {
        for (Object[] m : MAKES) {
            if (((String) m[1]).equalsIgnoreCase(name)) return (Long) m[0];
        }
        return 0;
    }

    /** The make of that id; "" when none was chosen, null for an id not on the list. */
    private static String makeName(long id) {
        for (Object[] m : MAKES) {
            if ((Long) m[0] == id) return (String) m[1];
        }
        return id == 0 ? "" : null;
    }

    static Payload header(Object bytes) throws Exception {
        return bytes == null ? null : MessageNano.mergeFrom(new Payload(), (byte[]) bytes);
    }

    static String text(Object bytes) {
        return bytes == null ? "" : new String((byte[]) bytes, StandardCharsets.UTF_8);
    }

    private static long number(Object value) {
        return value == null ? 0 : (Long) value;
    }

    /** The fields of a message by number: varints as Long, length-delimited ones as bytes. */
    static Map<Integer, Object> fields(byte[] body) throws Exception {
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(body);
        Map<Integer, Object> f = new HashMap<>();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int type = tag & 7;
            if (type == 0) f.put(tag >>> 3, in.readInt64());
            else if (type == 2) f.put(tag >>> 3, in.readBytes());
            else in.skipField(tag);
        }
        return f;
    }

    /** A message written field by field. */
    private static final class Out {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Out varint(int field, long value) {
            raw(field << 3);
            raw(value);
            return this;
        }

        Out string(int field, String s) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            raw(field << 3 | 2);
            raw(bytes.length);
            b.write(bytes, 0, bytes.length);
            return this;
        }

        private void raw(long v) {
            while ((v & ~0x7FL) != 0) {
                b.write((int) (v & 0x7F) | 0x80);
                v >>>= 7;
            }
            b.write((int) v);
        }

        byte[] bytes() {
            return b.toByteArray();
        }
    }
}
