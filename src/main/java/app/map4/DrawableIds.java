package app.map4;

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
}
