package server;

import app.messages2.Batch;
import app.messages2.Event;
import app.messages2.Interval;
import app.messages2.Query2;
import app.messages2.Reply;
import app.messages2.Metrics;
import app.messages2.PackedLongs;
import app.messages2.RangeBounds;
import app.messages2.ResultWrapper;
import app.messages2.TimeRange;
import app.messages2.TimeOffset;
import app.messages2.TimestampPair;
import app.messages2.Trace;
import app.messages2.TraceRecord;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import server.MainServer.Account;
import server.MainServer.Trip;
import server.StandInServer.Frame;

/**
 * Stands for the main server's trip messages (category DATA): it keeps the trips the app uploads
 * (app.messages3.TrackRequest: points with time, speed, accuracy and bearing; the app's track id;
 * whether the phone was used) and the raw positions (CRUDE_TELEMETRY_DATA), and answers from them
 * the trip list with daily totals, the months with trips, one trip's details, the programme's
 * monthly review against its limits and the driving score (see style and profile).
 */
final class TripsReplies {
    static final int DATA = 0x08, TELEMETRY_DATA = 0x01, USER_TRACKS = 0x07, MONTHS_WITH_TRACKS = 0x09,
            CRUDE_TELEMETRY_DATA = 0x0F, PROFILE = 0x05, TRACK_DETAILS = 0x08, REVIEW_OF_TRACKS = 0x0A;
    /** Speed changes (m/s each second) counted as harsh braking or acceleration. */
    static final double HARSH_MPS2 = 3.0;
    /** The speed (km/h) above which a point counts as speeding. */
    static final int SPEED_LIMIT_KMH = 90;
    /** The programme's limits: trips a month, and the shortest trip (km) that counts toward them. */
    static final int REQUIRED_TRIPS_PER_MONTH = 4, MINIMUM_KM = 1;
    /** A pause between points after which an upload starts a new trip. */
    static final long TRIP_GAP_MILLIS = 10 * 60 * 1000;

    private TripsReplies() {
    }

    /** The answer to a trip message, or null when the message is not one. */
    static Frame answer(MainServer m, Frame q) throws Exception {
        if (q.category != DATA) return null;
        if (q.subtype == TELEMETRY_DATA) return upload(m, q);
        if (q.subtype == CRUDE_TELEMETRY_DATA) {
            // raw positions and device state, kept as a count; the answer's offset stays unset
            TraceRecord r = MessageNano.mergeFrom(new TraceRecord(), q.body);
            m.signedIn(r.metadata).rawPositions += r.spans.length;
            m.log.append(r.spans.length).append(" raw positions");
            return new Frame(DATA, q.subtype, new TimeOffset());
        }
        if (q.subtype == USER_TRACKS) {
            // the trips that started in the asked range (id, distance, grade, start) and, for each
            // day with trips, its distance and distance-weighted grade; a grade is 100 less the
            // style (high is good), as in the score
            RangeBounds r = MessageNano.mergeFrom(new RangeBounds(), q.body);
            List<TimeRange> found = new ArrayList<>();
            TreeMap<Long, double[]> days = new TreeMap<>();
            for (Trip t : m.signedIn(r.child).tripList) {
                if (t.start >= r.getStartOffset() && t.start <= r.getEndOffset()) {
                    int grade = 100 - style(t);
                    found.add(new TimeRange().set(t.id, (int) Math.round(t.distance), grade, t.start));
                    double[] day = days.computeIfAbsent(startOf(t.start, false), k -> new double[2]);
                    day[0] += t.distance;
                    day[1] += grade * t.distance;
                }
            }
            m.log.append(found.size()).append(" trips");
            Batch b = new Batch();
            b.entries = found.toArray(new TimeRange[0]);
            Out out = new Out().raw(MessageNano.toByteArray(b));
            days.forEach((day, v) -> out.message(2, new Out().varint(1, day).varint(2, Math.round(v[0]))
                    .varint(3, v[0] > 0 ? Math.round(v[1] / v[0]) : 0)));
            return new Frame(DATA, q.subtype, out.bytes());
        }
        if (q.subtype == MONTHS_WITH_TRACKS) {
            // the first moment (this machine's time zone) of each month that has a trip
            ResultWrapper r = MessageNano.mergeFrom(new ResultWrapper(), q.body);
            TreeSet<Long> months = new TreeSet<>();
            for (Trip t : m.signedIn(r.payload).tripList) {
                months.add(startOf(t.start, true));
            }
            PackedLongs p = new PackedLongs();
            p.values = months.stream().mapToLong(Long::longValue).toArray();
            return new Frame(DATA, q.subtype, p);
        }
        if (q.subtype == TRACK_DETAILS) return details(m, q);
        if (q.subtype == REVIEW_OF_TRACKS) return review(m, q);
        if (q.subtype == PROFILE) return profile(m, q);
        return null;
    }

    /** TRACK_DETAILS: one trip's route, driving time, harsh event shares and places, speeding stretches. */
    private static Frame details(MainServer m, Frame q) throws Exception {
        Event e = MessageNano.mergeFrom(new Event(), q.body);
        long id = int64(q.body, 2);
        Trip t = null;
        for (Trip x : m.signedIn(e.detail).tripList) {
            if (x.id == id) t = x;
        }
        if (t == null) throw new IllegalArgumentException("no trip " + id);
        Figures f = new Figures(t);
        Out out = new Out();
        for (Metrics p : t.route) out.message(1, point(p));
        out.varint(2, t.end - t.start).varint(3, f.percent(f.braking.size())).varint(4, f.percent(f.accelerating.size()));
        for (Metrics p : f.braking) out.message(5, point(p));
        for (Metrics p : f.accelerating) out.message(6, point(p));
        for (List<Metrics> stretch : f.speeding) {
            Out fragment = new Out();
            for (Metrics p : stretch) fragment.message(1, point(p));
            out.message(7, fragment);
        }
        m.log.append("trip ").append(id).append(" details");
        return new Frame(DATA, q.subtype, out.bytes());
    }

    /**
     * REVIEW_OF_TRACKS: the programme year from the month of the first trip (this month when there
     * is none): per month the required and the counted trips (at least MINIMUM_KM long); the trips
     * overdue (those the past months lacked), the minimum, the year's end and the trips counted.
     */
    private static Frame review(MainServer m, Frame q) throws Exception {
        Query2 r = MessageNano.mergeFrom(new Query2(), q.body);
        List<Trip> trips = m.signedIn(r.ref).tripList;
        ZonedDateTime month = Instant.ofEpochMilli(trips.stream().mapToLong(t -> t.start).min().orElse(System.currentTimeMillis()))
                .atZone(ZoneId.systemDefault()).toLocalDate().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault());
        Out out = new Out();
        int counted = 0, overdue = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++, month = month.plusMonths(1)) {
            long from = month.toInstant().toEpochMilli(), to = month.plusMonths(1).toInstant().toEpochMilli();
            int done = 0;
            for (Trip t : trips) {
                if (t.start >= from && t.start < to && t.distance >= MINIMUM_KM * 1000) done++;
            }
            counted += done;
            if (to <= now) overdue += Math.max(0, REQUIRED_TRIPS_PER_MONTH - done);
            out.message(2, new Out().varint(1, from).varint(2, REQUIRED_TRIPS_PER_MONTH).varint(3, done));
        }
        out.varint(1, overdue).varint(3, MINIMUM_KM).varint(4, month.toInstant().toEpochMilli()).varint(5, counted);
        m.log.append(counted).append(" trips counted, ").append(overdue).append(" overdue");
        return new Frame(DATA, q.subtype, out.bytes());
    }

    /**
     * PROFILE: each trip's figures and score, the driving score (tenths, 0-100: 100 less the
     * distance-weighted style of all trips; 0 with no trips) and the distance driven.
     */
    private static Frame profile(MainServer m, Frame q) throws Exception {
        Reply r = MessageNano.mergeFrom(new Reply(), q.body);
        Out out = new Out();
        double distance = 0, weighted = 0;
        for (Trip t : m.signedIn(r.payload).tripList) {
            Figures f = new Figures(t);
            int style = style(t);
            out.message(1, new Out().varint(1, t.end - t.start).varint(2, Math.round(t.distance))
                    .varint(3, f.percent(f.braking.size())).varint(4, f.percent(f.accelerating.size()))
                    .varint(5, t.start).varint(6, 100 - style));
            distance += t.distance;
            weighted += style * t.distance;
        }
        int score = distance > 0 ? (int) Math.round(100 - weighted / distance) : 0;
        out.varint(2, score).varint(3, Math.round(distance));
        m.log.append("score ").append(score);
        return new Frame(DATA, q.subtype, out.bytes());
    }

    /**
     * A trip's style, 0 (calm) to 100: the shares (%) of harsh braking, harsh acceleration and
     * speeding points, and 10 for each part in which the phone was used.
     */
    static int style(Trip t) {
        Figures f = new Figures(t);
        return Math.min(100, f.percent(f.braking.size()) + f.percent(f.accelerating.size())
                + f.percent(f.speedingPoints) + 10 * t.phoneUses);
    }

    /** Harsh events and speeding of a trip, from its points' times (ms) and speeds (km/h). */
    static final class Figures {
        final List<Metrics> braking = new ArrayList<>(), accelerating = new ArrayList<>();
        final List<List<Metrics>> speeding = new ArrayList<>();
        int speedingPoints;
        private final int points;

        Figures(Trip t) {
            points = t.route.size();
            List<Metrics> stretch = null;
            for (int i = 0; i < t.route.size(); i++) {
                Metrics p = t.route.get(i);
                if (i > 0) {
                    Metrics last = t.route.get(i - 1);
                    long ms = p.getSequence() - last.getSequence();
                    double change = ms > 0 ? (p.getWidth() - last.getWidth()) / 3.6 / (ms / 1000.0) : 0;
                    if (change <= -HARSH_MPS2) braking.add(p);
                    if (change >= HARSH_MPS2) accelerating.add(p);
                }
                if (p.getWidth() > SPEED_LIMIT_KMH) {
                    speedingPoints++;
                    if (stretch == null) speeding.add(stretch = new ArrayList<>());
                    stretch.add(p);
                } else {
                    stretch = null;
                }
            }
        }

        int percent(int count) {
            return points == 0 ? 0 : Math.round(count * 100f / points);
        }
    }

    private static Interval point(Metrics p) {
        return new Interval().setStartValue((float) p.getLatitude()).setEndValue((float) p.getLongitude());
    }

    /** The first moment (this machine's time zone) of the day or month of a time. */
    static long startOf(long time, boolean month) {
        LocalDate day = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        return (month ? day.withDayOfMonth(1) : day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** An int64 field of a message whose class has no getter for it. */
    private static long int64(byte[] body, int number) throws IOException {
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(body);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag == number << 3) return in.readInt64();
            in.skipField(tag);
        }
        return 0;
    }

    /** Protobuf fields by number, for answers whose message classes the app only reads. */
    static final class Out {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Out varint(int field, long value) {
            return rawVarint(field << 3).rawVarint(value);
        }

        Out message(int field, MessageNano m) {
            return message(field, MessageNano.toByteArray(m));
        }

        Out message(int field, Out m) {
            return message(field, m.bytes());
        }

        Out message(int field, byte[] m) {
            rawVarint(field << 3 | 2).rawVarint(m.length);
            return raw(m);
        }

        Out raw(byte[] bytes) {
            b.write(bytes, 0, bytes.length);
            return this;
        }

        private Out rawVarint(long v) {
            for (; (v & ~0x7FL) != 0; v >>>= 7) b.write((int) (v & 0x7F) | 0x80);
            b.write((int) v);
            return this;
        }

        byte[] bytes() {
            return b.toByteArray();
        }
    }

    /**
     * TELEMETRY_DATA_REQUEST_MESSAGE: a part of a drive. A part goes to the account's trip that
     * carries the same track id when its first point lies from that trip's start to TRIP_GAP_MILLIS
     * after its last one; else it starts a new trip. The answer gives the trip id, the part's number and
     * whether the driver has driven long enough to need a break.
     */
    private static Frame upload(MainServer m, Frame q) throws Exception {
        Trace t = MessageNano.mergeFrom(new Trace(), q.body);
        Account a = m.signedIn(t.header);
        long first = t.samples.length > 0 ? t.samples[0].getSequence() : t.getStartTime();
        Trip trip = null;
        for (Trip x : a.tripList) {
            if (x.track == t.getElapsedNanos() && first >= x.start && first - x.end <= TRIP_GAP_MILLIS) trip = x;
        }
        if (trip == null) {
            trip = new Trip();
            trip.id = a.tripList.size() + 1;
            trip.track = t.getElapsedNanos();
            trip.start = first;
            a.tripList.add(trip);
        }
        trip.parts++;
        if (t.isSampled()) trip.phoneUses++;
        for (Metrics p : t.samples) {
            if (!trip.route.isEmpty()) {
                Metrics last = trip.route.get(trip.route.size() - 1);
                trip.distance += GeocodeReplies.metres(last.getLatitude(), last.getLongitude(), p.getLatitude(), p.getLongitude());
            }
            trip.route.add(p);
            trip.end = Math.max(trip.end, p.getSequence());
            trip.points++;
        }
        boolean rest = trip.end - trip.start >= m.breakAfterMillis;
        m.log.append("trip ").append(trip.id).append(" part ").append(trip.parts).append(", ")
                .append(trip.points).append(" points, ").append(Math.round(trip.distance)).append(" m, ")
                .append((trip.end - trip.start) / 1000).append(" s");
        return new Frame(DATA, q.subtype, new TimestampPair().set(trip.id, trip.parts, rest));
    }
}
