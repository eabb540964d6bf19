package offer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.OcBuyActivity;
import app.agreements.VehicleFormBaseFragment;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.fragments.suggestions.OcSimpleOfferActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Tap.tap;

/** A computed offer from the Insurance tab goes to buying: its summary, the pre-buy data, the buy form. */
@RunWith(RobolectricTestRunner.class)
public class BuyPolicyTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void computedOfferOpensTheBuyForm() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.Account account = SignedIn.account(server, "adam@example.com");
        SignedIn.calculate(server, "adam@example.com", 1600, "02270112345");
        int premium = account.insured.offers.get(0).premium;

        AppCompatActivity dashboard = SignedIn.insuranceTab();
        LinearLayout offers = null;
        for (int i = 0; i < 30 && (offers == null || offers.getChildCount() == 0); i++) {
            idle();
            offers = dashboard.findViewById(R.id.offersContainer);
        }
        assertNotNull(offers);
        assertTrue(texts(offers).contains(premium + " zł"));
        tap(offers.getChildAt(0));

        OcSimpleOfferActivity summary = next(dashboard, OcSimpleOfferActivity.class);
        tap(summary.findViewById(R.id.confirmCard));
        for (int i = 0; i < 30 && Shadows.shadowOf(summary).peekNextStartedActivity() == null; i++) idle();
        // the pre-buy data (offer, agreements, owner) open the buy form on its first page
        OcBuyActivity buy = next(summary, OcBuyActivity.class);
        server.stop();
        assertTrue(buy.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof VehicleFormBaseFragment);
        assertEquals(2, buy.getAgreements().size());
        assertEquals(premium, ((SimpleOffer) buy.getIntent().getSerializableExtra("OcBuyActivity.SIMPLE_OFFER")).getInsuranceContribution());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString() + "\n";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }
}
