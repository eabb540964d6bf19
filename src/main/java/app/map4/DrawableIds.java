package app.map4;

import app.resources2.R;

/**
 * IDs for the drawables.
 */
public final class DrawableIds {
    /**
     * Both values are inlined into callers at compile time, so a changed value reaches them only
     * when they are recompiled.
     */
    public static final int drawableIdA = 2131165377;
    public static final int drawableIdB = 2131165378;

    // Names the code reads, bound to the generated R.
    public static final int speedLimitFontSize = R.dimen.speedLimitFontSize;
    public static final int speedLimitFontSizeLarge = R.dimen.speedLimitFontSizeLarge;
}
