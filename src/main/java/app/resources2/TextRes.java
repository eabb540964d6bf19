package app.resources2;

/** Strings the code reads by name; each one is the generated R value. */
public final class TextRes {
    public static final int cupColorLabel = R.string.cupColorLabel;
    public static final int cupHighText = R.string.cupHighText;
    public static final int cupLowText = R.string.cupLowText;
    public static final int cupMediumText = R.string.cupMediumText;
    public static final int outOfRange = R.string.outOfRange;
    public static final int range100Plus = R.string.range100Plus;
    public static final int range50To59 = R.string.range50To59;
    public static final int range60To79 = R.string.range60To79;
    public static final int range80To99 = R.string.range80To99;
}
