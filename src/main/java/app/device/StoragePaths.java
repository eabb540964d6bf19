package app.device;

import android.os.Environment;

/**
 * Where the app's folder on shared (external) storage lives.
 */
public class StoragePaths {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
