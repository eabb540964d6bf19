package app.resources2;

/** View ids the code reads by name; each one is the generated R value. */
public final class IdRes {
    public static final int minimum_km_text = R.id.minimum_km_text;
    public static final int recyclerView = R.id.recyclerView;
    public static final int track_count_text = R.id.track_count_text;
}
