package server;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;

import app.device.Registry;
import app.payment.PaymentFragment;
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
import app.messages2.Descriptor;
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

    /** The app's own calculation request for a car and its owner, answered by the stand-in as the form's would be. */
    public static void calculate(StandInServer server, String email, int engineCapacity, String ownerPesel) {
        long now = System.currentTimeMillis();
        CalculationData data = new CalculationData(now, Duration.ONE_YEAR, null,
                new CalculationVehicleInfo(42000, VehicleType.CAR, 0L, "WA12345", "WVWZZZ1JZXW000001", engineCapacity,
                        now - 5 * 365L * 86400000, 2, new WayOfUsage(false, false, false, false, false),
                        new SecurityEquipment(false, false, false, false)),
                new SubjectData(CustomerType.NATURAL_PERSON, new NaturalPersonData("Jan", "Kowalski", ownerPesel, null, null), null, null),
                null, null, ProductType.OC_TYPE);
        server.main.handle(new StandInServer.Frame(6, 11, new CalculationRequest(data, email, null).buildMessage()));
    }

    /** The account buys its first offer (required agreement accepted) and pays at the gateway. */
    public static void buyAndPay(StandInServer server, MainServer.Account a) {
        Progress p = new Progress().setDuration(a.insured.offers.get(0).id);
        p.ref = new Payload();
        p.ref.accessToken = a.accessToken;
        p.offsets = new long[]{1};
        server.main.handle(new StandInServer.Frame(6, 15, p));
        pay(a);
    }

    /** The payment of the account's bought offer at the gateway, made by the test alone. */
    public static void pay(MainServer.Account a) {
        InsuranceReplies.PAID.add(a.insured.paymentLink);
    }

    /**
     * The dashboard's Insurance tab as DashboardActivity.handleBottomNavigation shows it (a new
     * PaymentFragment in the screen's container); the dashboard itself does not start here yet, its
     * map tab's layout does not inflate.
     */
    public static AppCompatActivity insuranceTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PaymentFragment()).commitNow();
        return host;
    }
}
