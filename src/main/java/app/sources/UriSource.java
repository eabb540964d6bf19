package app.sources;

import android.net.Uri;

/**
 * A source read from a content or file uri.
 */
public class UriSource implements Source {

    private final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }
}
