package testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.views.SpinnerView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps through the app's form pages (one fragment in R.id.fragmentContainer), for the offer and buy form tests. */
public final class FormSteps {
    private FormSteps() {
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id) + " on " + page(activity), field);
        field.setText(text);
    }

    /** Picks an item once the stand-in's list has arrived. */
    public static void pick(Activity activity, int id, long item) throws InterruptedException {
        SpinnerView spinner = activity.findViewById(id);
        await(spinner::hasItems);
        spinner.selectById(item);
        idle();
    }

    public static void next(Activity activity, int button) throws InterruptedException {
        String before = page(activity);
        Tap.tap(activity.findViewById(button));
        for (int i = 0; i < 30 && before.equals(page(activity)) && !activity.isFinishing(); i++) idle();
        assertTrue("stays on " + before + ":\n" + texts(activity.findViewById(android.R.id.content)),
                !before.equals(page(activity)) || activity.isFinishing());
    }

    public static String page(Activity activity) {
        Fragment f = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return f == null ? "nothing" : f.getClass().getName() + "@" + System.identityHashCode(f);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence error = view instanceof EditText ? ((EditText) view).getError() : null;
            return ((TextView) view).getText() + (error != null ? " [" + error + "]" : "") + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof com.google.android.material.textfield.TextInputLayout && ((com.google.android.material.textfield.TextInputLayout) view).getError() != null)
            b.append("[").append(((com.google.android.material.textfield.TextInputLayout) view).getError()).append("]\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }
}
