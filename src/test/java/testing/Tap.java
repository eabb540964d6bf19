package testing;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Taps a view as a user would: only one that is shown and laid out larger than 0 px each way. */
public final class Tap {
    private Tap() {
    }

    public static void tap(View view) {
        assertNotNull("no view to tap", view);
        String name = view.getId() == View.NO_ID || (view.getId() & 0xff000000) == 0 ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " measures " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
