package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permission a download to the public Downloads folder needs below Android 10
 * (API 29; from then on DownloadManager writes there without it), and runs the granted action once
 * the user allows it.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 4101;
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static PermissionRequest create() {
        return new PermissionRequest();
    }

    public static class PermissionRequest {

        private Runnable onGrantedAction;

        /** Checks the permission; when missing, asks for it (the answer comes to onRequestPermissionsResult). */
        public boolean isGranted(Activity activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, REQUEST_CODE);
            return false;
        }

        public void setOnGrantedAction(Runnable action) {
            onGrantedAction = action;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && onGrantedAction != null) {
                onGrantedAction.run();
            }
        }
    }
}
