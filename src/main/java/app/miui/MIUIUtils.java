package app.miui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens MIUI's own settings screens for this app: battery saver (energy management) and the
 * permission editor where pop-up windows are allowed.
 */
public class MIUIUtils {

    public static void openEnergyManagementSettings(Activity activity) {
        Intent intent = new Intent().setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", activity.getPackageName())
                .putExtra("package_label", activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        activity.startActivity(intent);
    }

    public static void openPopupSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivity(intent);
    }
}
