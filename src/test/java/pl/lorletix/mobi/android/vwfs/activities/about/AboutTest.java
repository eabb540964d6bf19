package pl.lorletix.mobi.android.vwfs.activities.about;

import android.app.DownloadManager;
import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.Tap.tap;

/** The about screen: call the support line, write to it, send it a report, fetch the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void aboutScreenOpensItsPages() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(about.findViewById(appcore.R.id.about_activity_phone_icon));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        Button email = about.findViewById(appcore.R.id.about_button_send_email);
        tap(email);
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + email.getText(), mail.getDataString());
        // the report goes to the address the screen names
        tap(about.findViewById(appcore.R.id.about_activity_button_report));
        Intent[] report = new Intent[1];
        for (int i = 0; i < 50 && (report[0] = shadowOf(about).getNextStartedActivity()) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, report[0].getAction());
        assertEquals(email.getText().toString(), report[0].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(about.findViewById(appcore.R.id.about_activity_tv_privacy_policy));
        DownloadManager downloads = about.getSystemService(DownloadManager.class);
        // from API 29 the download needs no storage permission, so none is asked and it starts at once
        assertNull(shadowOf(about).getLastRequestedPermission());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
