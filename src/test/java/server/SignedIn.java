package server;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.map4.ViewIds;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import testing.Tap;
import app.insurance.CalculationRequest;
import app.model.CustomerType;
import app.model.Duration;
import app.model.ProductType;
import app.model.VehicleType;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CalculationData;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CalculationVehicleInfo;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.NaturalPersonData;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SecurityEquipment;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.WayOfUsage;
import app.messages2.Batch2;
import app.messages2.Body2;
import app.messages2.Bundle2;
import app.messages2.Descriptor;
import app.messages2.Event2;
import app.messages2.Sample2;
import app.messages2.Session2;
import app.messages2.TimedSample;
import com.google.protobuf.nano.MessageNano;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Address;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet;
import app.messages2.Payload;
import app.messages2.Progress;
import app.messages2.SessionRecord;
import app.messages2.TitledPayload;
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.JwtParser;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountInfo;

/** For tests: a confirmed e-mail account with a car made on the stand-in, its tokens stored in the running app as its login does. */
public final class SignedIn {
    private SignedIn() {
    }

    public static MainServer.Account account(StandInServer server, String email) {
        server.main.handle(new StandInServer.Frame(MainServer.ACCOUNT, MainServer.EMAIL_REGISTRATION,
                new Descriptor().setName(email).setLabel("secret1").setPath("Jan")));
        server.main.confirm(email);
        MainServer.Account a = server.main.byEmail(email);
        // the car a login asks for (VEHICLE_REQUIRED) before the dashboard
        SessionRecord car = new SessionRecord().setComment("WVWZZZ1JZXW000001").setTitle("WA12345");
        car.detail = new Payload();
        car.detail.accessToken = a.accessToken;
        server.main.handle(new StandInServer.Frame(MainServer.ACCOUNT, MainServer.ADD_VEHICLE_MANUALLY, car));
        Registry.getAppActivation().saveAccountInfo(new AccountInfo(a.refreshToken, a.accessToken, 0), JwtParser.INSTANCE.decode(a.accessToken));
        return a;
    }

    /** {@link #account} as a demo account whose demo ends in that many days: its tokens, renewed as a refresh renews them, carry the DEMO role. */
    public static MainServer.Account demo(StandInServer server, String email, int days) {
        MainServer.Account a = account(server, email);
        a.demoUntil = System.currentTimeMillis() + days * 86400000L - 60000;
        server.main.handle(new StandInServer.Frame(MainServer.ACCOUNT, MainServer.REFRESH_AUTH_TOKENS, new TitledPayload().setTitle(a.refreshToken)));
        Registry.getAppActivation().saveAccountInfo(new AccountInfo(a.refreshToken, a.accessToken, 0), JwtParser.INSTANCE.decode(a.accessToken));
        return a;
    }

    /** The app's own calculation request for a car and its owner, answered by the stand-in as the form's would be (from tomorrow, the form's first day). */
    public static void calculate(StandInServer server, String email, int engineCapacity, String ownerPesel) {
        long now = System.currentTimeMillis();
        long start = java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        CalculationData data = new CalculationData(start, Duration.ONE_YEAR, null,
                new CalculationVehicleInfo(42000, VehicleType.CAR, 0L, "WA12345", "WVWZZZ1JZXW000001", engineCapacity,
                        now - 5 * 365L * 86400000, 2, new WayOfUsage(false, false, false, false, false),
                        new SecurityEquipment(false, false, false, false)),
                new SubjectData(CustomerType.NATURAL_PERSON, new NaturalPersonData("Jan", "Kowalski", ownerPesel, null, null), null, null),
                null, null, ProductType.OC_TYPE);
        server.main.handle(new StandInServer.Frame(6, 11, new CalculationRequest(data, email, null).buildMessage()));
    }

    /**
     * The account buys its first offer (required agreement accepted) and pays at the gateway; the
     * policy data sent are the offer's, its owner (also the insurer) with the address the buy form
     * takes from the stand-in's lists.
     */
    public static void buyAndPay(StandInServer server, MainServer.Account a) throws java.io.IOException {
        Progress p = new Progress().setDuration(a.insured.offers.get(0).id);
        p.ref = new Payload();
        p.ref.accessToken = a.accessToken;
        p.offsets = new long[]{1};
        Session2 calculation = MessageNano.mergeFrom(new Session2(), a.insured.offers.get(0).calculation);
        calculation.first.tail = Address.Factory.INSTANCE.toProto(new Address("00-950", new HogaCity(1, "00-950", "Warszawa"), new HogaStreet(2, "Puławska", 1), "1", null));
        p.index = new Batch2();
        p.index.summary = new Bundle2();
        p.index.summary.headerPart = calculation;
        p.index.summary.bodyPart = new Body2();
        p.index.summary.footerPart = new Event2();
        p.index.summary.metaPart = new TimedSample();
        p.index.summary.statsPart = new Sample2();
        p.index.extras = ContactData.Factory.INSTANCE.toProto(new ContactData("+48 600 100 200", a.insured.offers.get(0).email, null, null, null, null));
        p.index.footer = calculation.first;
        server.main.handle(new StandInServer.Frame(6, 15, p));
        pay(a);
    }

    /** The payment of the account's bought offer at the gateway, made by the test alone. */
    public static void pay(MainServer.Account a) {
        InsuranceReplies.PAID.add(a.insured.paymentLink);
    }

    /** The dashboard on its Insurance tab (see {@link #dashboardTab}). */
    public static AppCompatActivity insuranceTab() {
        return dashboardTab(ViewIds.menuPayment);
    }

    /**
     * The dashboard as the launcher opens it for a signed-in user (DashboardActivity, on its map tab), then
     * the tab a user taps in its bottom bar; the screen the dashboard opened at its start (battery
     * optimisation) is left aside.
     */
    public static AppCompatActivity dashboardTab(int tab) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (Shadows.shadowOf(dashboard).getNextStartedActivity() != null) {
            // the screens the dashboard itself opened
        }
        Tap.tap(dashboard.findViewById(tab));
        return dashboard;
    }
}
