/*
 * Event posted with the exported track file URIs when the share request is not enabled.
 */
package tracks;

import android.net.Uri;

import java.util.ArrayList;

public class ShareFileEvent {
    private ArrayList<Uri> uris;

    public ShareFileEvent(final ArrayList<Uri> uris) {
        this.uris = uris;
    }
}
