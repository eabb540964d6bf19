package server;

import app.messages2.CancelPoiRequestProto;
import app.messages2.ChildHolder;
import app.messages2.ClientConfig;
import app.messages2.Container;
import app.messages2.Descriptor;
import app.messages2.Detail;
import app.messages2.EmailCredentials;
import app.messages2.Envelope;
import app.messages2.Envelope2;
import app.messages2.Envelope5;
import app.messages2.EventInfo;
import app.messages2.FacebookRequestMessage;
import app.messages2.ItemContainer;
import app.messages2.KeyValue;
import app.messages2.Labeled;
import app.messages2.LabeledDetail;
import app.messages2.LevelMessage;
import app.messages2.LoginEnvelope;
import app.messages2.MessageHolder;
import app.messages2.Mode;
import app.messages2.ModeMessage2;
import app.messages2.NamedDetail;
import app.messages2.NamedItem;
import app.messages2.NamedRef;
import app.messages2.Notice;
import app.messages2.Payload;
import app.messages2.PayloadEnvelope;
import app.messages2.Priority;
import app.messages2.Query;
import app.messages2.Reference2;
import app.messages2.Reference3;
import app.messages2.ResponseWrapper;
import app.messages2.SessionRecord;
import app.messages2.Snapshot;
import app.messages2.Status;
import app.messages2.TitledPayload;
import app.messages2.Toggle3;
import app.messages2.Metrics;
import app.messages2.TokenList;
import app.messages2.Article;
import app.messages2.Wrapper;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Frame;

/**
 * Stands for the app's main server: it keeps the accounts (e-mail or Facebook, confirmation,
 * password, nick, push token), their tokens and vehicles, and the POI reports, and answers each
 * request from them (a demo account is made a full one by the upgrade's e-mail or Facebook
 * registration). Message ids are those of app.auth.MessageType; statuses those of app.model
 * (LoginStatus, RegistrationStatus, ErrorCode, PasswordStatus, ChangeEmailStatus, FcmStatus).
 * Access tokens are JWTs (claims role, iss, exp, userId) signed with a key made at start.
 */
public final class MainServer {
    static final int ACCOUNT = 0x04, DATA = 0x08, POI = 0x07, MAIL = 0x0D, ROUTE = 0x0F;
    static final int EMAIL_REGISTRATION = 0x01, FACEBOOK_REGISTRATION = 0x02, EMAIL_LOGIN = 0x0E,
            FACEBOOK_LOGIN = 0x0F, INMOBI_ONE_LOGIN = 0x11, REFRESH_AUTH_TOKENS = 0x12,
            EMAIL_REGISTER_UNREGISTERED = 0x05, FACEBOOK_REGISTER_UNREGISTERED = 0x06, ADD_VEHICLE_MANUALLY = 0x08, DELETE_VEHICLE = 0x15, GET_USER_VEHICLE = 0x16, CHANGE_PASSWORD = 0x17,
            SEND_RESET_PASSWORD_EMAIL = 0x0A, GET_ACCOUNT_INFO = 0x1F, CHANGE_EMAIL = 0x18, REGISTER_FCM_TOKEN = 0x1A, DELETE_ACCOUNT = 0x20,
            EXCEPTION = 0x63, APPLICATION_UPDATE_DATA = 0x10;
    // LoginStatus, RegistrationStatus and ErrorCode codes
    static final int LOGIN_OK = 1, EMAIL_CONFIRMATION_REQUIRED = 2, VEHICLE_REQUIRED = 3,
            EMAIL_PASSWORD_WRONG = 4, DEMO_EXPIRED = 5, ACCOUNT_NOT_EXISTS = 6, INVALID_LOGIN_LIMIT_REACHED = 9;
    static final int REGISTRATION_OK = 1, EMAIL_ALREADY_EXISTS = 2, EMAIL_WRONG = 3, INCORRECT_PASSWORD = 4,
            EMAIL_REQUIRED = 5, INVALID_FB_TOKEN = 7, ALREADY_REGISTERED = 10;
    static final int SERVER_ERROR = 1, TOKEN_EXPIRED = 2, FORBIDDEN = 3;
    /** Wrong passwords in a row after which e-mail login is refused. */
    static final int LOGIN_LIMIT = 5;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern USER_ID = Pattern.compile("\"userId\":(\\d+)");
    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");
    private static final Pattern PLATE = Pattern.compile("[A-Z0-9]{2,8}");
    private static final Pattern EXP = Pattern.compile("\"exp\":(\\d+)");

    /** Lifetime of an access token, in seconds. */
    public long accessTokenSeconds = 3600;
    /**
     * The newest app version (a versionCode) that APPLICATION_UPDATE_DATA offers to an app older than it; 0 offers
     * none. A test sets it, or the system property app_version.
     */
    public volatile int newestAppVersion = Integer.getInteger("app_version", 0);

    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private final Map<Long, Account> byId = new HashMap<>();
    private long nextId = 1;

    public static final class Account {
        public final long id;
        public String email = "";
        public String password = "";
        public String nick = "";
        public String facebookUser;
        public boolean confirmed;
        public Vehicle vehicle;
        /** The track id logins hand out (the app records nothing under track 0). */
        public int trips = 1;
        public int failedLogins;
        /** Raw positions the app uploaded (CRUDE_TELEMETRY_DATA). */
        public long rawPositions;
        public String accessToken = "";
        public String refreshToken = "";
        public String pushToken;
        /** The code the password reset e-mail carries. */
        public String resetCode;
        /** Confirmation e-mails sent again at the app's request. */
        public int confirmationMails;
        public final List<Trip> tripList = new ArrayList<>();
        public final InsuranceReplies.Insured insured = new InsuranceReplies.Insured();
        /** Push events the app reported ("title kind"), start screens still to show, notifications on. */
        public final List<String> pushEvents = new ArrayList<>();
        public final List<String[]> startScreens = new ArrayList<>();
        public Boolean notificationsEnabled;
        /** When a demo account's demo ends (ms); 0 for a full account. Its tokens carry the DEMO role. */
        public long demoUntil;

        Account(long id) {
            this.id = id;
        }
    }

    /** A car added to an account. */
    public static final class Vehicle {
        public String hash, vin, registrationNumber;
        public long mileage, policyDuration, added;
        public int insuredAge;
    }

    /** A trip uploaded in parts (app.messages3.TrackRequest); distance in metres, times in ms. */
    public static final class Trip {
        public long id, track, start, end, parts, points;
        public double distance;
        /** Parts in which the app saw the phone in use. */
        public int phoneUses;
        public final List<Metrics> route = new ArrayList<>();
    }

    /** Driving time after which the upload's answer asks for a break. */
    public long breakAfterMillis = 2 * 3600 * 1000;

    /** A POI report (app.nearby.NotifyPoiRequestMessage) and what other drivers said of it. */
    public static final class PoiReport {
        public long id, time, reporter;
        public int poiType, alertType, carBrand, confirmations, cancellations;
        public float latitude, longitude;
    }

    public final List<PoiReport> poiReports = new ArrayList<>();

    /** An average-speed section (app.messages2.Session5): its two ends and its limit in km/h. */
    public static final class Section {
        public long id;
        public int speedLimit;
        public float beginLatitude, beginLongitude, endLatitude, endLongitude;
    }

    public final List<Section> sections = new ArrayList<>();

    MainServer() {
        random.nextBytes(signingKey);
    }

    /** The e-mail account of that address, or null. */
    public synchronized Account byEmail(String email) {
        for (Account a : byId.values()) {
            if (a.facebookUser == null && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    /** A confirmed e-mail account, as registration and the confirmation link leave it. */
    public synchronized Account add(String email, String password) {
        Account a = create();
        a.email = email;
        a.password = password;
        a.confirmed = true;
        return a;
    }

    /** What the link of the confirmation e-mail does. */
    public synchronized boolean confirm(String email) {
        Account a = byEmail(email);
        if (a != null) a.confirmed = true;
        return a != null;
    }

    static boolean isAcknowledged(int category, int subtype) {
        return (category == POI && subtype >= 2 && subtype <= 4) || (category == MAIL && subtype == 9);
    }

    /**
     * APPLICATION_UPDATE_DATA (8/16): the headers carry the app's versionCode; an older app than newestAppVersion gets
     * that version (title, field 2) and the words of the update dialog (description, field 3), any other an empty
     * record.
     */
    private Frame updateData(Frame q) throws Exception {
        Wrapper w = MessageNano.mergeFrom(new Wrapper(), q.body);
        int app = w.detail == null ? 0 : w.detail.versionCode;
        byte[] body = new byte[0];
        if (newestAppVersion > app) {
            String version = String.valueOf(newestAppVersion), text = "Dostępna jest nowa wersja aplikacji (" + version + ").";
            body = new byte[CodedOutputByteBufferNano.computeStringSize(2, version) + CodedOutputByteBufferNano.computeStringSize(3, text)];
            CodedOutputByteBufferNano o = CodedOutputByteBufferNano.newInstance(body);
            o.writeString(2, version);
            o.writeString(3, text);
        }
        log.append("app version ").append(app).append(", newest ").append(newestAppVersion);
        return new Frame(q.category, q.subtype, body);
    }

    synchronized Frame handle(Frame request) {
        Frame reply;
        try {
            reply = answer(request);
        } catch (Refusal r) {
            reply = exception(r.code, r.getMessage());
        } catch (Exception e) {
            reply = exception(SERVER_ERROR, e.toString());
        }
        StandInServer.log(request.category + "/" + request.subtype + " -> " + reply.category + "/" + reply.subtype
                + (log.length() > 0 ? " " + log : ""));
        log.setLength(0);
        return reply;
    }

    final StringBuilder log = new StringBuilder();
    private final GeocodeReplies geocode = new GeocodeReplies();

    private Frame answer(Frame q) throws Exception {
        if (q.category == -1 && q.subtype == GeocodeReplies.GEOCODE_REQUEST) return geocode.answer(q);
        Frame route = RouteReplies.answer(this, q); if (route != null) return route;
        Frame push = PushReplies.answer(this, q); if (push != null) return push;
        Frame old = OldDashboardReplies.answer(this, q); if (old != null) return old;
        if (q.category == POI && q.subtype >= 2 && q.subtype <= 4) return poiReport(q);
        if (q.category == POI && q.subtype == 1) return PoiReplies.answer(poiReports, sections, q);
        Frame trip = TripsReplies.answer(this, q); if (trip != null) return trip;
        Frame served = AccountReplies.answer(q, this::signedIn, log); if (served != null) return served;
        Frame form = OfferFormReplies.answer(q, this::signedIn, log); if (form != null) return form;
        if (q.category == InsuranceReplies.CATEGORY) return InsuranceReplies.answer(q, this::signedIn, log);
        if (q.category == DATA && q.subtype == APPLICATION_UPDATE_DATA) return updateData(q);
        if (q.category != ACCOUNT) {
            throw new Refusal(SERVER_ERROR, "message " + q.category + "/" + q.subtype + " is not served here");
        }
        switch (q.subtype) {
            case INMOBI_ONE_LOGIN: {
                // The session check: the headers' access token names the account.
                Notice n = MessageNano.mergeFrom(new Notice(), q.body);
                Account a = fromToken(n.payload);
                LoginEnvelope e = new LoginEnvelope();
                e.loginResponse = a == null ? status(ACCOUNT_NOT_EXISTS) : login(a, false);
                return new Frame(ACCOUNT, q.subtype, e);
            }
            case REFRESH_AUTH_TOKENS: {
                TitledPayload t = MessageNano.mergeFrom(new TitledPayload(), q.body);
                Account a = null;
                for (Account x : byId.values()) {
                    if (!t.getTitle().isEmpty() && x.refreshToken.equals(t.getTitle())) a = x;
                }
                LoginEnvelope e = new LoginEnvelope();
                e.loginResponse = a == null ? status(ACCOUNT_NOT_EXISTS) : login(a, true);
                return new Frame(ACCOUNT, q.subtype, e);
            }
            case EMAIL_REGISTRATION: {
                Descriptor d = MessageNano.mergeFrom(new Descriptor(), q.body);
                String email = d.getName().trim();
                log.append(email);
                int status = email.isEmpty() ? EMAIL_REQUIRED : !EMAIL.matcher(email).matches() ? EMAIL_WRONG
                        : d.getLabel().isEmpty() ? INCORRECT_PASSWORD : byEmail(email) != null ? EMAIL_ALREADY_EXISTS
                        : REGISTRATION_OK;
                PayloadEnvelope e = new PayloadEnvelope();
                e.payload = registration(status, () -> {
                    Account a = create();
                    a.email = email;
                    a.password = d.getLabel();
                    a.nick = d.getPath();
                    return a;
                });
                return new Frame(ACCOUNT, q.subtype, e);
            }
            case FACEBOOK_REGISTRATION: {
                FacebookRequestMessage m = MessageNano.mergeFrom(new FacebookRequestMessage(), q.body);
                String user = facebookUser(m.getFbAccessToken());
                log.append("facebook ").append(user);
                int status = user == null ? INVALID_FB_TOKEN : byFacebook(user) != null ? ALREADY_REGISTERED : REGISTRATION_OK;
                MessageHolder h = new MessageHolder();
                h.value = registration(status, () -> {
                    Account a = create();
                    a.facebookUser = user;
                    a.nick = m.getNick();
                    a.confirmed = true;
                    return a;
                });
                return new Frame(ACCOUNT, q.subtype, h);
            }
            case EMAIL_REGISTER_UNREGISTERED: {
                // A demo account becomes a full e-mail account (app.messages2.Details: the headers in field 1,
                // e-mail 2, password 3, nick 4), to be confirmed as a registration is; an account that is
                // no demo is ALREADY_REGISTERED, and the app registers anew.
                Map<Integer, Object> f = AccountReplies.fields(q.body);
                Account a = signedIn(AccountReplies.header(f.get(1)));
                String email = AccountReplies.text(f.get(2)).trim(), password = AccountReplies.text(f.get(3));
                log.append(email);
                int status = a.demoUntil == 0 ? ALREADY_REGISTERED : email.isEmpty() ? EMAIL_REQUIRED
                        : !EMAIL.matcher(email).matches() ? EMAIL_WRONG : password.isEmpty() ? INCORRECT_PASSWORD
                        : byEmail(email) != null && byEmail(email) != a ? EMAIL_ALREADY_EXISTS : REGISTRATION_OK;
                Container c = new Container();
                c.info = registration(status, () -> {
                    a.email = email;
                    a.password = password;
                    a.nick = AccountReplies.text(f.get(4));
                    a.confirmed = false;
                    a.demoUntil = 0;
                    return a;
                });
                return new Frame(ACCOUNT, q.subtype, c);
            }
            case FACEBOOK_REGISTER_UNREGISTERED: {
                // The same for a Facebook user (app.messages2.DeviceProfile: the headers in field 1, the
                // Facebook token 2, nick 3).
                Map<Integer, Object> f = AccountReplies.fields(q.body);
                Account a = signedIn(AccountReplies.header(f.get(1)));
                String user = facebookUser(AccountReplies.text(f.get(2)));
                log.append("facebook ").append(user);
                int status = a.demoUntil == 0 ? ALREADY_REGISTERED : user == null ? INVALID_FB_TOKEN
                        : byFacebook(user) != null ? ALREADY_REGISTERED : REGISTRATION_OK;
                ItemContainer c = new ItemContainer();
                c.item = registration(status, () -> {
                    a.facebookUser = user;
                    a.nick = AccountReplies.text(f.get(3));
                    a.confirmed = true;
                    a.demoUntil = 0;
                    return a;
                });
                return new Frame(ACCOUNT, q.subtype, c);
            }
            case EMAIL_LOGIN: {
                EmailCredentials c = MessageNano.mergeFrom(new EmailCredentials(), q.body);
                log.append(c.getEmail());
                Account a = byEmail(c.getEmail().trim());
                Envelope5 e = new Envelope5();
                if (a == null) {
                    e.body = status(ACCOUNT_NOT_EXISTS);
                } else if (a.failedLogins >= LOGIN_LIMIT) {
                    e.body = status(INVALID_LOGIN_LIMIT_REACHED);
                } else if (!a.password.equals(c.getPassword())) {
                    a.failedLogins++;
                    e.body = status(EMAIL_PASSWORD_WRONG);
                } else {
                    a.failedLogins = 0;
                    e.body = login(a, true);
                    e.trailer = new KeyValue().setKey(a.email).setValue(a.nick);
                }
                return new Frame(ACCOUNT, q.subtype, e);
            }
            case FACEBOOK_LOGIN: {
                NamedDetail n = MessageNano.mergeFrom(new NamedDetail(), q.body);
                String user = facebookUser(n.getName());
                log.append("facebook ").append(user);
                Account a = user == null ? null : byFacebook(user);
                Envelope e = new Envelope();
                e.header = a == null ? status(ACCOUNT_NOT_EXISTS) : login(a, true);
                if (a != null) e.checksum = new KeyValue().setKey(a.email).setValue(a.nick);
                return new Frame(ACCOUNT, q.subtype, e);
            }
            case CHANGE_PASSWORD: {
                Reference2 r = MessageNano.mergeFrom(new Reference2(), q.body);
                Account a = signedIn(r.meta);
                // PasswordStatus: NEW_PASSWORD_OK 1, PASSWORD_WRONG 3, OLD_PASSWORD_WRONG 4
                int status = !a.password.equals(r.getKind()) ? 4 : r.getRef().isEmpty() ? 3 : 1;
                if (status == 1) a.password = r.getRef();
                log.append(status);
                return new Frame(ACCOUNT, q.subtype, new ModeMessage2().setMode(status));
            }
            case CHANGE_EMAIL: {
                Labeled l = MessageNano.mergeFrom(new Labeled(), q.body);
                Account a = signedIn(l.child);
                String email = l.getNote().trim();
                // ChangeEmailStatus: CHANGE_OK 1, NEW_EMAIL_INCORRECT 2, NEW_EMAIL_ALREADY_EXISTS 3, PASSWORD_INCORRECT 4
                int status = !a.password.equals(l.getTitle()) ? 4 : !EMAIL.matcher(email).matches() ? 2
                        : byEmail(email) != null ? 3 : 1;
                if (status == 1) a.email = email;
                log.append(email).append(' ').append(status);
                return new Frame(ACCOUNT, q.subtype, new Status().setCode(status));
            }
            case REGISTER_FCM_TOKEN: {
                NamedRef r = MessageNano.mergeFrom(new NamedRef(), q.body);
                Account a = signedIn(r.header);
                boolean ok = !r.getName().trim().isEmpty();
                if (ok) a.pushToken = r.getName();
                // FcmStatus: FCM_UPDATED 1, FCM_INCORRECT 2
                return new Frame(ACCOUNT, q.subtype, new Priority().setLevel(ok ? 1 : 2));
            }
            case ADD_VEHICLE_MANUALLY: {
                SessionRecord r = MessageNano.mergeFrom(new SessionRecord(), q.body);
                Account a = signedIn(r.detail);
                String vin = r.getComment().trim().toUpperCase(), plate = r.getTitle().replace(" ", "").toUpperCase();
                // VehicleStatus: VEHICLE_ADDED 1, INCORRECT_VIN 3, INCORRECT_REGISTRATION_NUMBER 4
                List<Integer> statuses = new ArrayList<>();
                if (!VIN.matcher(vin).matches()) statuses.add(3);
                if (!PLATE.matcher(plate).matches()) statuses.add(4);
                if (statuses.isEmpty()) {
                    Vehicle v = new Vehicle();
                    v.vin = vin;
                    v.registrationNumber = plate;
                    // the app's caller (offer.request.VehiclePresenter) sends mileage, insured age
                    // and policy duration in these three fields
                    v.mileage = r.getStartOffset();
                    v.insuredAge = r.getPriority();
                    v.policyDuration = r.getSizeBytes();
                    v.added = System.currentTimeMillis();
                    // the app keeps the hash as the vehicle's and reads its promo code from it (57+ characters)
                    v.hash = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest((a.id + vin + v.added).getBytes(StandardCharsets.UTF_8)));
                    a.vehicle = v;
                    statuses.add(1);
                }
                log.append(plate).append(' ').append(vin).append(" statuses ").append(statuses);
                TokenList t = new TokenList().setText(statuses.contains(1) ? a.vehicle.hash : plate);
                t.tokenTypes = statuses.stream().mapToInt(Integer::intValue).toArray();
                return new Frame(ACCOUNT, q.subtype, t);
            }
            case GET_USER_VEHICLE: {
                ResponseWrapper r = MessageNano.mergeFrom(new ResponseWrapper(), q.body);
                Vehicle v = signedIn(r.detail).vehicle;
                Article article = new Article();
                if (v != null) article.set(v.hash, "", v.vin, v.registrationNumber, v.added);
                return new Frame(ACCOUNT, q.subtype, article);
            }
            case DELETE_VEHICLE: {
                Reference3 r = MessageNano.mergeFrom(new Reference3(), q.body);
                Account a = signedIn(r.target);
                // DeleteStatus: VEHICLE_DELETED 1, VEHICLE_NOT_ADDED 2
                int status = a.vehicle == null ? 2 : 1;
                a.vehicle = null;
                log.append(status);
                return new Frame(ACCOUNT, q.subtype, new LevelMessage().setLevel(status));
            }
            case SEND_RESET_PASSWORD_EMAIL: {
                LabeledDetail l = MessageNano.mergeFrom(new LabeledDetail(), q.body);
                Account a = byEmail(l.getLabel().trim());
                if (a != null) a.resetCode = String.format("%06d", random.nextInt(1000000));
                log.append(l.getLabel()).append(a != null ? " reset code sent" : " no such account");
                // SendingStatus: SENDING_OK 1, EMAIL_INCORRECT 2
                return new Frame(ACCOUNT, q.subtype, new Mode().setMode(a != null ? 1 : 2));
            }
            case GET_ACCOUNT_INFO: {
                ChildHolder h = MessageNano.mergeFrom(new ChildHolder(), q.body);
                Account a = signedIn(h.child);
                Envelope2 e = new Envelope2();
                e.header = new KeyValue().setKey(a.email).setValue(a.nick);
                return new Frame(ACCOUNT, q.subtype, e);
            }
            case DELETE_ACCOUNT: {
                Query r = MessageNano.mergeFrom(new Query(), q.body);
                Account a = signedIn(r.payload);
                byId.remove(a.id);
                log.append("account ").append(a.id).append(" deleted");
                // DeleteAccountStatus ACCOUNT_BLOCKED: the account can no longer be used
                return new Frame(ACCOUNT, q.subtype, new Toggle3().setValue(1));
            }
            default:
                throw new Refusal(SERVER_ERROR, "message " + q.category + "/" + q.subtype + " is not served here");
        }
    }

    /** NOTIFY_POI, CONFIRM_POI, CANCEL_POI: acknowledged with an empty body. */
    private Frame poiReport(Frame q) throws Exception {
        if (q.subtype == 2) {
            ClientConfig c = MessageNano.mergeFrom(new ClientConfig(), q.body);
            PoiReport r = new PoiReport();
            r.reporter = signedIn(c.header).id;
            r.id = poiReports.size() + 1;
            r.time = c.getDeadline();
            r.poiType = c.getPriority();
            r.alertType = c.getMode();
            r.carBrand = c.getFlags();
            if (c.body != null) {
                r.latitude = c.body.getStartValue();
                r.longitude = c.body.getEndValue();
            }
            poiReports.add(r);
            log.append("POI report ").append(r.id).append(" at ").append(r.latitude).append(',').append(r.longitude);
        } else {
            boolean confirm = q.subtype == 3;
            Snapshot s = confirm ? MessageNano.mergeFrom(new Snapshot(), q.body) : null;
            CancelPoiRequestProto p = confirm ? null : MessageNano.mergeFrom(new CancelPoiRequestProto(), q.body);
            signedIn(confirm ? s.owner : p.header);
            long id = confirm ? s.getCreatedAt() : p.getId();
            for (PoiReport r : poiReports) {
                if (r.id == id && confirm) r.confirmations++;
                if (r.id == id && !confirm) r.cancellations++;
            }
            log.append("POI ").append(id).append(confirm ? " confirmed" : " cancelled");
        }
        return new Frame(q.category, q.subtype, new byte[0]);
    }

    private interface Maker {
        Account make();
    }

    private Detail registration(int status, Maker maker) {
        Detail d = new Detail().setKind(status);
        if (status == REGISTRATION_OK) {
            Account a = maker.make();
            issueTokens(a);
            d.setTitle(a.refreshToken).setSummary(a.accessToken).setStamp(a.trips);
            log.append(" account ").append(a.id);
        }
        log.append(" registration status ").append(status);
        return d;
    }

    private Account create() {
        Account a = new Account(nextId++);
        byId.put(a.id, a);
        return a;
    }

    /** The Facebook account of that Facebook user id, or null. */
    public synchronized Account byFacebook(String user) {
        for (Account a : byId.values()) {
            if (user.equals(a.facebookUser)) return a;
        }
        return null;
    }

    /** The Facebook stand-in's token is fb-&lt;user id&gt;. */
    private static String facebookUser(String token) {
        return token != null && token.startsWith("fb-") && token.length() > 3 ? token.substring(3) : null;
    }

    private EventInfo status(int status) {
        log.append(" login status ").append(status);
        return new EventInfo().setKind(status);
    }

    /** The login answer for a signed-in account (a demo account past its end: DEMO_EXPIRED); new tokens when asked. */
    private EventInfo login(Account a, boolean newTokens) {
        if (newTokens) issueTokens(a);
        int status = a.demoUntil > 0 && a.demoUntil <= System.currentTimeMillis() ? DEMO_EXPIRED
                : !a.confirmed ? EMAIL_CONFIRMATION_REQUIRED : a.vehicle == null ? VEHICLE_REQUIRED : LOGIN_OK;
        log.append(" account ").append(a.id);
        return status(status).setName(a.refreshToken).setValue(a.accessToken).setTimestamp(a.trips);
    }

    private void issueTokens(Account a) {
        long exp = System.currentTimeMillis() / 1000 + accessTokenSeconds;
        String body = b64(("{\"role\":\"" + (a.demoUntil > 0 ? "DEMO" : "user") + "\",\"iss\":\"stand-in\",\"exp\":" + exp + ",\"userId\":" + a.id + ",\"jti\":" + random.nextLong() + "}")
                .getBytes(StandardCharsets.UTF_8));
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        a.accessToken = head + "." + body + "." + b64(sign(head + "." + body));
        byte[] refresh = new byte[24];
        random.nextBytes(refresh);
        a.refreshToken = b64(refresh);
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().withoutPadding().encodeToString(bytes);
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The account the headers' access token names, if the token is one this server signed and
     * the account still exists; an expired token is refused with TOKEN_EXPIRED.
     */
    private Account fromToken(Payload headers) throws Refusal {
        String token = headers == null ? "" : headers.accessToken;
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !parts[2].equals(b64(sign(parts[0] + "." + parts[1])))) return null;
        String claims = new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        Matcher user = USER_ID.matcher(claims), exp = EXP.matcher(claims);
        if (!user.find() || !exp.find()) return null;
        if (Long.parseLong(exp.group(1)) * 1000 <= System.currentTimeMillis()) {
            throw new Refusal(TOKEN_EXPIRED, "access token expired");
        }
        Account a = byId.get(Long.parseLong(user.group(1)));
        return a != null && a.accessToken.equals(token) ? a : null;
    }

    Account signedIn(Payload headers) throws Refusal {
        Account a = fromToken(headers);
        if (a == null) throw new Refusal(FORBIDDEN, "unknown access token");
        log.append("account ").append(a.id).append(' ');
        return a;
    }

    private Frame exception(int code, String message) {
        log.append(" error ").append(code).append(" ").append(message);
        return new Frame(DATA, EXCEPTION, new NamedItem().setKind(code).setName(message).setLabel(message));
    }

    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
