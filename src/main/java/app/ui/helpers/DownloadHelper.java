/*
 * Hands file downloads to the system DownloadManager once PermissionHelper's permission request
 * reports a grant, and passes along the WebView cookies for the URL. startDownload enqueues at
 * once when isGranted is true. In either case it then registers an on-grant action that enqueues
 * the same URL. The hosting activity forwards permission results through
 * onRequestPermissionsResult to that request.
 */
package app.ui.helpers;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import app.device.PermissionHelper;
import app.resources2.ResourceIds4;

public class DownloadHelper {

    private Activity activity;
    private DownloadManager downloadManager;
    private PermissionHelper.PermissionRequest permissionCallback;
    /**
     * Overwritten with the isGranted result on each startDownload call.
     */
    private boolean permissionGranted;

    public DownloadHelper(Activity activity, DownloadManager downloadManager) {
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.permissionCallback = PermissionHelper.create();
    }

    private void enqueueDownload(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Cookies for the URL from the WebView cookie store, sent as a Cookie header so
        // session-bound downloads carry the same session.
        String cookies = CookieManager.getInstance().getCookie(url);
        // File name is guessed from the URL alone, with no Content-Disposition header or MIME type
        // to help.
        String filename = URLUtil.guessFileName(url, null, null);
        request.addRequestHeader("Cookie", cookies);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to the public Downloads folder under the guessed name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        downloadManager.enqueue(request);
        showDownloadToast();
    }

    private void retryDownload(String url) {
        enqueueDownload(url);
    }

    private void showDownloadToast() {
        Toast.makeText(activity, ResourceIds4.downloadStarted, Toast.LENGTH_SHORT).show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionCallback != null) {
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void startDownload(final String url) {
        // Assignment inside the condition: the check result is both stored in the field and
        // tested.
        if (permissionGranted = permissionCallback.isGranted(activity)) {
            enqueueDownload(url);
        }
        // Registered whether or not the download was just enqueued.
        permissionCallback.setOnGrantedAction(() -> retryDownload(url));
    }
}
