/*
 * Converts lists of path strings into File objects or file-scheme Uris, and lists of Uris into
 * UriSource objects, always returning a new list.
 */
package app.files;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sources.Source;
import app.sources.UriSource;

public class FileUtils {

    /**
     * Each path is wrapped as given, with no existence check, so paths to missing files still
     * appear in the result.
     */
    public static ArrayList<File> toFiles(List<String> paths) {
        ArrayList<File> files = new ArrayList<File>();
        for (String path : paths) {
            files.add(new File(path));
        }
        return files;
    }

    public static List<Uri> toUris(List<String> paths){
        List<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return uris;
    }

    public static List<Source> toSources(List<Uri> uris) {
        List<Source> sources = new ArrayList<Source>();
        for (Uri uri : uris) {
            // Null Uris and Uris without a last path segment are dropped, so the result can be
            // shorter than the input.
            if (uri == null || uri.getLastPathSegment() == null)
                continue;
            sources.add(new UriSource(uri));
        }
        return sources;
    }
}
