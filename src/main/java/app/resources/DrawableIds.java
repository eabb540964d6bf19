package app.resources;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class DrawableIds {
    public static final int introImage = R.drawable.intro_image;
    public static final int noAccessImage = R.drawable.no_access_image;
    public static final int themeDayIcon = R.drawable.theme_day_icon;
    public static final int themeNightIcon = R.drawable.theme_night_icon;
}
