package app.resources;

import app.resources2.R;

/** Colours the code reads by name; each one is the generated R value. */
public final class ColorRes {
    public static final int accuracyTint = R.color.accuracyTint;
    public static final int ARROW = R.color.ARROW;
    public static final int ARROW_SHIELD = R.color.ARROW_SHIELD;
    public static final int triangleColor = R.color.triangleColor;
}
