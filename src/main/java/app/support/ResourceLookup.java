package app.support;

import ca.f_2;

import da.g_2;

public class ResourceLookup {
    public static f_2 lookup(String resource, String extension) {
        // Static entry point that passes both arguments on unchanged and returns the result as is.
        return g_2.a(resource, extension);
    }
}
