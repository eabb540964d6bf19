package requests;

import android.app.Activity;

/**
 * Asks for a runtime permission and takes the answer back.
 */
public interface PermissionRequester {

    void request(Activity activity);

    /** Returns true when the answer grants the permission this requester asked for. */
    boolean handleResult(int requestCode, String[] permissions, int[] grantResults);
}
