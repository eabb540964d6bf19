package server;

import app.messages2.Batch2;
import app.messages2.CalculationMessage;
import app.messages2.Counter2;
import app.messages2.Header3;
import app.messages2.Heartbeat;
import app.messages2.LongValue;
import app.messages2.Payload;
import app.messages2.Progress;
import app.messages2.Session2;
import app.messages2.Session3;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.MainServer.Account;
import server.StandInServer.Frame;

/**
 * Stands for the insurer's side of the main server (category 6 of app.auth.MessageType): purchase
 * status, offers, pre-calculation, calculation, another product, renewal, pre-buy data, purchase, the current policy
 * and its end date, kept per account in {@link Insured}; and for the payment gateway, an outside web
 * page: a plain HTTP page on loopback that answers "unpaid": nothing here pays (only a test may add
 * a page to {@link #PAID}). Statuses are those of app.model (PurchaseStatus, OfferStatus, PolicyStatus,
 * ProductStatus, CalculationStatus). Replies are written field by field in the wire layout the
 * app's own message classes read (most of them have no setters).
 * <p>
 * The premium (zł a year) follows the calculation request: 500 + engine capacity (cm3; sent, or that
 * of the version chosen from OfferFormReplies' list) / 4 + 40 per
 * year since the first registration + actual mileage / 1000, plus 600 for an owner under 26 and 200
 * for one under 36 (age from the PESEL); an OC+AC offer (asked for with the package product type)
 * costs 1.8 times the OC one, which is always offered.
 */
final class InsuranceReplies {
    static final int CATEGORY = 6;
    static final int GET_CURRENT_POLICY = 8, INSURANCE_OFFERS = 9, CALCULATE_NEW_OFFER = 11, PRECALCULATION_DATA = 12,
            CALCULATE_RENEW_OFFER = 13, PREBUY_POLICY_DATA = 14, BUY_NEW_POLICY = 15, POLICY_PURCHASE_STATUS = 17,
            CHANGE_POLICY_END_DATE = 18, CALCULATE_ANOTHER_PRODUCT = 20;
    static final String ASSISTANCE_PHONE = "+48 22 000 00 00";
    static final long DAY = 24L * 3600 * 1000, YEAR = 365 * DAY;
    /** Agreements a purchase needs (TaggedEntry: id, title, text, required). */
    static final Object[][] AGREEMENTS = {
            {1L, "Regulamin", "Akceptuję ogólne warunki ubezpieczenia.", true},
            {2L, "Marketing", "Zgoda na informacje handlowe.", false}};

    /** What the stand-in keeps for one account. */
    public static final class Insured {
        public final List<Offer> offers = new ArrayList<>();
        /** The offer bought and waiting for payment, and its gateway link. */
        public Offer purchase;
        public String paymentLink;
        public Policy policy;
        /** Another product was asked for: a new calculation may be made beside the offers held. */
        public boolean another;
    }

    public static final class Offer {
        public long id, calculated;
        public int premium;
        /** app.model.ProductType: 1 OC, 2 OC+AC. */
        public int productType;
        public boolean renewal;
        /** The calculation data (Session2) the offer was computed from, as sent. */
        public byte[] calculation;
        /** The policy data (Batch2) its purchase sent: the owner, insurer and their addresses as bought. */
        public byte[] bought;
        public String email = "", pesel = "";
    }

    public static final class Policy {
        public String number;
        public long start, end;
        public Offer offer;
    }

    interface Accounts {
        Account signedIn(Payload headers) throws Exception;
    }

    private static long nextOfferId = 1;

    private InsuranceReplies() {
    }

    static Frame answer(Frame q, Accounts accounts, StringBuilder log) throws Exception {
        switch (q.subtype) {
            case POLICY_PURCHASE_STATUS: {
                Insured s = accounts.signedIn(header(q.body, 1)).insured;
                settle(s);
                // PAYMENT_REQUIRED with the page while a bought offer is unpaid, else OFFER_REQUIRED
                int status = s.purchase != null ? 1 : 6;
                log.append("purchase status ").append(status);
                return reply(q, new Out().message(1, new Out().varint(1, status).string(2, status == 1 ? s.paymentLink : "")));
            }
            case INSURANCE_OFFERS: {
                Insured s = accounts.signedIn(header(q.body, 1)).insured;
                settle(s);
                Out o = new Out();
                // PREPARED with the computed offers, else (or when another product was asked for)
                // CAN_PREPARE (OC and OC+AC may be asked for)
                o.varint(1, s.offers.isEmpty() || s.another ? 1 : 3);
                long expiry = 0;
                for (Offer f : s.offers) {
                    Out so = new Out().varint(1, f.id).string(2, f.productType == 2 ? "OC + AC" : "OC")
                            .string(3, f.premium + " zł").string(4, "<p>Składka roczna: " + f.premium + " zł</p>")
                            .string(5, "<p style='color:#fff'>Składka roczna: " + f.premium + " zł</p>")
                            .varint(6, f.premium).varint(7, 1);
                    if (f.productType == 2) so.varint(7, 2);
                    o.message(2, so);
                    expiry = Math.max(expiry, f.calculated + 30 * DAY);
                }
                o.varint(3, expiry).bool(4, s.policy != null).bool(6, true).bool(7, true);
                log.append(s.offers.size()).append(" offers");
                return reply(q, o);
            }
            case GET_CURRENT_POLICY: {
                Insured s = accounts.signedIn(header(q.body, 1)).insured;
                settle(s);
                Policy p = s.policy;
                // POLICY_OK, POLICY_EXPIRED, or POLICY_NOT_EXISTS with an empty policy
                int status = p == null ? 3 : p.end < System.currentTimeMillis() ? 2 : 1;
                Out policy = p == null ? new Out()
                        : new Out().string(1, p.number).varint(2, p.end).string(3, ASSISTANCE_PHONE).bool(4, true);
                log.append("policy status ").append(status);
                return reply(q, new Out().varint(1, status).message(2, policy));
            }
            case CHANGE_POLICY_END_DATE: {
                LongValue m = MessageNano.mergeFrom(new LongValue(), q.body);
                Insured s = accounts.signedIn(m.detail).insured;
                long end = fields(q.body).getOrDefault(2, 0L);
                // the end may only be brought forward, to a day from today on
                int status = s.policy == null ? 3 : end < today() || end > s.policy.end ? 4 : 1;
                if (status == 1) s.policy.end = end;
                log.append("policy end ").append(end).append(" status ").append(status);
                return reply(q, new Out().varint(1, status));
            }
            case CALCULATE_NEW_OFFER: {
                CalculationMessage m = MessageNano.mergeFrom(new CalculationMessage(), q.body);
                Insured s = accounts.signedIn(m.header).insured;
                boolean ok = m.calculationData != null && m.calculationData.beta != null;
                if (ok) {
                    s.offers.clear();
                    s.another = false;
                    // an offer computed while the account holds a policy renews it
                    s.offers.add(offer(m.calculationData, m.contactEmail, 1, s.policy != null));
                    if (m.calculationData.getLimit() == 2) s.offers.add(offer(m.calculationData, m.contactEmail, 2, s.policy != null));
                    log.append("offer ").append(s.offers.get(0).premium).append(" zł");
                }
                return reply(q, new Out().varint(1, ok ? 1 : 2));
            }
            case CALCULATE_ANOTHER_PRODUCT: {
                // the tab may ask for another offer once one has been computed
                Insured s = accounts.signedIn(header(q.body, 1)).insured;
                s.another = !s.offers.isEmpty();
                log.append("another product ").append(s.another);
                return reply(q, new Out().varint(1, s.another ? 1 : 2));
            }
            case CALCULATE_RENEW_OFFER: {
                Counter2 m = MessageNano.mergeFrom(new Counter2(), q.body);
                Insured s = accounts.signedIn(m.header).insured;
                settle(s);
                Offer base = !s.offers.isEmpty() ? s.offers.get(0) : s.policy != null ? s.policy.offer : null;
                boolean ok = base != null;
                if (ok) {
                    // the last calculation again, as of the policy's end, with the mileage the app
                    // sends (OcCheckOfferModel.Protection.type)
                    Session2 data = MessageNano.mergeFrom(new Session2(), base.calculation);
                    data.beta.setSequence(fields(q.body).getOrDefault(2, 0L).intValue());
                    data.setDeadline(Math.max(s.policy != null ? s.policy.end + DAY : 0, today()));
                    s.offers.clear();
                    s.offers.add(offer(data, base.email, base.productType, s.policy != null));
                    log.append("renewal ").append(s.offers.get(0).premium).append(" zł");
                }
                return reply(q, new Out().varint(1, ok ? 1 : 2));
            }
            case PRECALCULATION_DATA: {
                Insured s = accounts.signedIn(header(q.body, 1)).insured;
                settle(s);
                // ProductStatus OC or OC_PLUS_PACKAGE as asked (ProductType in field 9); a policy
                // held is offered for renewal with its data as of the renewal (from the day after
                // its end, as CALCULATE_RENEW_OFFER computes it), the mileage entered (field 2) and
                // the contact e-mail
                Map<Integer, Long> asked = fields(q.body);
                int product = asked.getOrDefault(9, 1L) == 2 ? 3 : 2;
                Out o = new Out().bool(1, s.policy != null).varint(2, product).varint(3, 1);
                if (s.policy != null) {
                    Session2 data = MessageNano.mergeFrom(new Session2(), s.policy.offer.calculation);
                    data.setDeadline(Math.max(s.policy.end + DAY, today()));
                    if (asked.getOrDefault(2, 0L) > 0) data.beta.setSequence(asked.get(2).intValue());
                    o.message(5, offerData(MessageNano.toByteArray(data))).string(6, s.policy.offer.email);
                }
                log.append("precalculation ").append(product).append(s.policy != null ? " renewal" : "");
                return reply(q, o);
            }
            case PREBUY_POLICY_DATA: {
                Heartbeat m = MessageNano.mergeFrom(new Heartbeat(), q.body);
                Insured s = accounts.signedIn(m.payload).insured;
                Offer f = find(s, fields(q.body).getOrDefault(2, 0L));
                Out o = new Out().bool(1, f.renewal);
                Out offerData = offerData(f.calculation);
                byte[] bought = s.policy != null ? s.policy.offer.bought : null;
                if (f.renewal && bought != null) {
                    o.message(3, new Out().bytes(0, renewed(bought, f.calculation)));
                } else if (f.renewal) {
                    o.message(3, new Out().message(1, offerData).message(3, contact(f)).message(4, subject(f)));
                } else {
                    o.message(2, offerData);
                }
                for (Object[] a : AGREEMENTS) o.message(4, agreement(a));
                o.message(5, contact(f)).message(6, subject(f));
                return reply(q, o);
            }
            case BUY_NEW_POLICY: {
                Progress m = MessageNano.mergeFrom(new Progress(), q.body);
                Insured s = accounts.signedIn(m.ref).insured;
                Offer f = find(s, fields(q.body).getOrDefault(2, 0L));
                Set<Long> accepted = new HashSet<>();
                if (m.offsets != null) for (long id : m.offsets) accepted.add(id);
                Out o = new Out();
                boolean agreed = true;
                for (Object[] a : AGREEMENTS) agreed &= !(Boolean) a[3] || accepted.contains((Long) a[0]);
                if (!agreed) {
                    o.message(1, new Out().varint(1, 4));
                    for (Object[] a : AGREEMENTS) o.message(2, agreement(a));
                } else {
                    s.purchase = f;
                    f.bought = m.index != null ? MessageNano.toByteArray(m.index) : null;
                    s.paymentLink = gatewayUrl() + "/pay/" + f.id;
                    o.message(1, new Out().varint(1, 1).string(2, s.paymentLink));
                }
                log.append("buy offer ").append(f.id).append(agreed ? " payment " + s.paymentLink : " agreements required");
                return reply(q, o);
            }
            default:
                throw new IllegalArgumentException("message 6/" + q.subtype + " is not served here");
        }
    }

    /** A paid purchase becomes the account's policy, a year from the start the offer was computed for. */
    private static void settle(Insured s) throws IOException {
        if (s.purchase == null || !PAID.contains(s.paymentLink)) return;
        Policy p = new Policy();
        p.offer = s.purchase;
        Session2 data = MessageNano.mergeFrom(new Session2(), s.purchase.calculation);
        p.start = Math.max(data.getDeadline(), today());
        p.end = p.start + YEAR - DAY;
        p.number = String.format("OC/%d/%06d", LocalDate.now().getYear(), s.purchase.id);
        s.policy = p;
        s.purchase = null;
        s.paymentLink = null;
        s.offers.clear();
    }

    private static Offer offer(Session2 data, String email, int productType, boolean renewal) {
        Session3 v = data.beta;
        Offer f = new Offer();
        f.id = nextOfferId++;
        f.calculated = System.currentTimeMillis();
        f.productType = productType;
        f.renewal = renewal;
        f.calculation = MessageNano.toByteArray(data);
        f.email = email == null ? "" : email;
        Header3 owner = data.first != null ? data.first.head : null;
        f.pesel = owner != null ? owner.getUrl() : "";
        f.premium = premium(v.getLevel() > 0 ? v.getLevel() : OfferFormReplies.capacity(v.getTimestamp()), v.getOffset(), v.getSequence(), f.pesel, Math.max(data.getDeadline(), today()), productType);
        return f;
    }

    /** The rule of the class comment; product type (app.model.ProductType) 2 is OC+AC. */
    static int premium(int engineCapacity, long firstRegistration, int mileage, String pesel, long start, int productType) {
        int years = firstRegistration > 0 ? (int) Math.max(0, (start - firstRegistration) / YEAR) : 0;
        int oc = 500 + engineCapacity / 4 + 40 * years + mileage / 1000;
        int age = age(pesel, start);
        if (age >= 0 && age < 26) oc += 600;
        else if (age >= 0 && age < 36) oc += 200;
        return productType == 2 ? oc * 18 / 10 : oc;
    }

    /** Age on the day from a PESEL's birth date (month +20 for 2000-2099, +80 for 1800-1899), or -1. */
    static int age(String pesel, long day) {
        if (pesel == null || !pesel.matches("\\d{11}")) return -1;
        int yy = Integer.parseInt(pesel.substring(0, 2)), mm = Integer.parseInt(pesel.substring(2, 4));
        int century = mm > 80 ? 1800 : mm > 20 ? 2000 : 1900;
        try {
            LocalDate birth = LocalDate.of(century + yy, mm % 20, Integer.parseInt(pesel.substring(4, 6)));
            LocalDate on = java.time.Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).toLocalDate();
            return java.time.Period.between(birth, on).getYears();
        } catch (java.time.DateTimeException e) {
            return -1;
        }
    }

    private static Offer find(Insured s, long id) {
        for (Offer f : s.offers) if (f.id == id) return f;
        throw new IllegalArgumentException("no offer " + id);
    }

    /**
     * OfferData (Bundle2): the calculation as sent and the vehicle's make, model group, model and
     * version, those of the version it names (the app calculates a renewal again from them).
     */
    private static Out offerData(byte[] calculation) throws IOException {
        byte[][] vehicle = OfferFormReplies.vehicle(MessageNano.mergeFrom(new Session2(), calculation).beta.getTimestamp());
        return new Out().bytes(1, calculation).bytes(2, vehicle[0]).bytes(3, vehicle[1]).bytes(4, vehicle[2]).bytes(5, vehicle[3]);
    }

    /**
     * A renewal's PolicyData (Batch2): the one the policy was bought with (the owner, user,
     * co-owner and insurer with the town and street ids of their addresses), with the renewal's
     * calculation.
     */
    private static byte[] renewed(byte[] bought, byte[] calculation) throws IOException {
        Batch2 policy = MessageNano.mergeFrom(new Batch2(), bought);
        Session2 renewal = MessageNano.mergeFrom(new Session2(), calculation), before = policy.summary.headerPart;
        renewal.first = before.first;
        renewal.second = before.second;
        renewal.third = before.third;
        policy.summary.headerPart = renewal;
        return MessageNano.toByteArray(policy);
    }

    /** ContactData (UserProfile): phone 4, e-mail 5. */
    private static Out contact(Offer f) {
        return new Out().string(4, "").string(5, f.email);
    }

    /** The owner (SubjectData, Operation) of the calculation. */
    private static Out subject(Offer f) throws IOException {
        Session2 data = MessageNano.mergeFrom(new Session2(), f.calculation);
        return data.first == null ? new Out() : new Out().bytes(0, MessageNano.toByteArray(data.first));
    }

    private static Out agreement(Object[] a) {
        return new Out().varint(1, (Long) a[0]).string(2, (String) a[1]).string(3, (String) a[2]).bool(4, (Boolean) a[3]);
    }

    private static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Frame reply(Frame q, Out o) {
        return new Frame(q.category, q.subtype, o.toByteArray());
    }

    /** The headers (Payload) held in a request's message field. */
    private static Payload header(byte[] body, int field) throws IOException {
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(body);
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (tag == (field << 3 | 2)) return MessageNano.mergeFrom(new Payload(), in.readBytes());
            in.skipField(tag);
        }
        return null;
    }

    /** A request's varint fields by number (the message classes have no getters for them). */
    private static Map<Integer, Long> fields(byte[] body) throws IOException {
        Map<Integer, Long> values = new HashMap<>();
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(body);
        for (int tag; (tag = in.readTag()) != 0; ) {
            if ((tag & 7) == 0) values.put(tag >>> 3, in.readInt64());
            else in.skipField(tag);
        }
        return values;
    }

    /** A message written field by field; field 0 with bytes appends them as they are. */
    static final class Out {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Out varint(int field, long value) {
            return raw(field, 0, null, value);
        }

        Out bool(int field, boolean value) {
            return varint(field, value ? 1 : 0);
        }

        Out string(int field, String value) {
            return bytes(field, value.getBytes(StandardCharsets.UTF_8));
        }

        Out message(int field, Out value) {
            return bytes(field, value.toByteArray());
        }

        Out bytes(int field, byte[] value) {
            if (field == 0) {
                out.write(value, 0, value.length);
                return this;
            }
            return raw(field, 2, value, 0);
        }

        private Out raw(int field, int type, byte[] value, long number) {
            byte[] buf = new byte[20 + (value == null ? 0 : value.length)];
            CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(buf);
            try {
                o.writeRawVarint32(field << 3 | type);
                if (value == null) o.writeRawVarint64(number);
                else {
                    o.writeRawVarint32(value.length);
                    o.writeRawBytes(value);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            out.write(buf, 0, buf.length - o.spaceLeft());
            return this;
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    // The payment gateway stand-in: the pages paid (nothing in the stand-in adds to it).
    static final Set<String> PAID = java.util.Collections.synchronizedSet(new HashSet<>());
    private static HttpServer gateway;

    private static synchronized String gatewayUrl() throws IOException {
        if (gateway == null) {
            gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            gateway.createContext("/pay/", exchange -> {
                String link = gatewayUrl() + exchange.getRequestURI().getPath();
                byte[] page = ("<html><body><p>" + (PAID.contains(link) ? "Zapłacono" : "Nieopłacone")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(page);
                }
            });
            gateway.setExecutor(null);
            gateway.start();
        }
        return "http://127.0.0.1:" + gateway.getAddress().getPort();
    }
}
