package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import requests.PermissionRequester;

/**
 * Shared requester of READ_PHONE_STATE, which phone-state sounds need.
 */
public class PermissionHelper implements PermissionRequester {

    private static final int REQUEST_CODE = 4102;
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, REQUEST_CODE);
    }

    @Override
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        return requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
