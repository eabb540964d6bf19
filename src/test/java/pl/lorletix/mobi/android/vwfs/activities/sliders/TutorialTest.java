package pl.lorletix.mobi.android.vwfs.activities.sliders;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.R;
import app.resources2.ResourceIds3;
import app.resources2.ResourceIds4;
import pl.lorletix.mobi.android.vwfs.activities.account.BaseAccountActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.click;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.texts;

/** Job 2: a new install goes from the launcher to the account hub, which shows the tutorial slides once; after a log-in the launcher shows the tutorial pages. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void newInstallSeesTheTutorialOnceOnTheWayToTheHub() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent hubIntent = Shadows.shadowOf(launcher).getNextStartedActivity();
        NewAccountActivity hub = Robolectric.buildActivity(NewAccountActivity.class, hubIntent).setup().get();
        Intent slides = Screens.nextStarted(hub, SliderActivity.class);
        assertNotNull(slides);

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, slides).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(slider).toString(), texts(slider).contains(slider.getString(ResourceIds4.tutorialTitle)));
        assertTrue(AppPreferences.get(PrefKey.TUTORIAL_SHOWN));
        slider.onBackPressed();
        assertFalse(slider.isFinishing());
        click(slider, ResourceIds3.nextCard);
        assertTrue(slider.isFinishing());

        // the hub opened again shows no slides
        NewAccountActivity again = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
        assertNull(Screens.nextStarted(again, SliderActivity.class));
    }

    @Test
    public void aLogInFromTheHubLeadsToTheTutorialPagesWhichSkipCloses() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent hubIntent = Shadows.shadowOf(launcher).getNextStartedActivity();
        Shadows.shadowOf(launcher).receiveResult(hubIntent, BaseAccountActivity.LOGGED_OK, null);
        Intent pages = Screens.nextStarted(launcher, TutorialActivity.class);
        assertNotNull(pages);

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, pages).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(tutorial).toString(), texts(tutorial).containsAll(java.util.Arrays.asList(
                tutorial.getString(R.string.tutorial_page_one_title), tutorial.getString(R.string.tutorial_skip))));
        click(tutorial, ResourceIds3.btnSkip);
        assertTrue(tutorial.isFinishing());
    }
}
