package resources;

import app.resources2.R;

/** Arrays the code reads by name; each one is the generated R value. */
public final class ArrayIds {
    public static final int allowedHosts = R.array.hosts_allowlist_sample;
}
