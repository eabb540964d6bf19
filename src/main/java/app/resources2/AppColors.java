package app.resources2;

/** Colours the code reads by name; each one is the generated R value. */
public final class AppColors {
    public static final int colorRangeDefault = R.color.colorRangeDefault;
    public static final int colorRangeHigh = R.color.colorRangeHigh;
    public static final int colorRangeLow = R.color.colorRangeLow;
    public static final int colorRangeMid = R.color.colorRangeMid;
    public static final int colorRangeTop = R.color.colorRangeTop;
}
