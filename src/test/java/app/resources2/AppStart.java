package app.resources2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import server.SignedIn;
import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: boots the app under Robolectric as Android would (the Application from the
 * manifest, then the launcher activity, or -Dactivity=fully.qualified.Name with -Dextras=k=v,k2=v2),
 * with the server stand-in of stubs/ running in this JVM, lets its main looper run for -Dseconds (default 5), follows the activities and services it starts, and prints
 * each screen shown (activity and visible texts) and saves a PNG of the last one (-Dpng), with the dialogs shown over it
 * (their texts printed as DIALOG lines), and of each one shown before it beside it (screen-DashboardActivity.png).
 * -Daccount=e-mail starts as that user, signed in on the stand-in on an earlier run of this version, instead of a new
 * install; with -Ddemo=days its account is a demo one that ends in that many days.
 * The app is laid out on a 480x800 dp display, the size of the PNG.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Class<? extends Activity> type = name.isEmpty()
                ? Class.forName("pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity").asSubclass(Activity.class)
                : Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        if (name.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // The server stand-in of stubs/ runs in this JVM; the running app is pointed at it.
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        String account = System.getProperty("account", "");
        String demo = System.getProperty("demo", "");
        if (!account.isEmpty()) {
            if (!demo.isEmpty()) SignedIn.demo(server, account, Integer.parseInt(demo));
            else SignedIn.account(server, account);
            // signed in on an earlier run of this version: this start is no first start after an install or upgrade
            AppPreferences.putInt(PrefKey.APP_VERSION, AppVersionInfo.versionCode);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        long seconds = Long.parseLong(System.getProperty("seconds", "5"));
        for (long i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> serviceType = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(serviceType, service).create().startCommand(0, 1);
            }
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Shadows.shadowOf(activity).getNextStartedActivity();
                Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(nextType, next);
                activity = controller.setup().get();
                show(activity);
            }
        }
        String png = System.getProperty("png", "target/screen.png");
        save(activity, png);
        for (Activity shown : screens) {
            if (shown != activity) save(shown, png.replace(".png", "-" + shown.getClass().getSimpleName() + ".png"));
        }
    }

    private final List<Activity> screens = new ArrayList<>();

    private void show(Activity activity) {
        screens.add(activity);
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) System.out.println("  TEXT " + text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The activity a dialog was built on, also through the theme wrapper a Material builder puts around it. */
    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : dialog.getOwnerActivity();
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog (the battery-optimisation one over the dashboard) is a window of its own, drawn over its activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || ownerOf(dialog) != activity) continue;
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.save();
            canvas.translate((480 - window.getMeasuredWidth()) / 2f, (800 - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            List<String> texts = new ArrayList<>();
            collect(window, texts);
            System.out.println("DIALOG over " + activity.getClass().getName());
            for (String text : texts) System.out.println("  TEXT " + text);
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file.getAbsolutePath());
    }
}
