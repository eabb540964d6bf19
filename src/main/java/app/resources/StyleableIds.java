package app.resources;

import app.resources2.R;

/** Styleable attributes the code reads by name; each one is the generated R value. */
public final class StyleableIds {
    public static final int[] navigationMapRoute = R.styleable.NavigationMapRoute;
    public static final int routeLineScale = R.styleable.NavigationMapRoute_routeLineScale;
}
