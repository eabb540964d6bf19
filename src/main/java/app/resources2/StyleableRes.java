package app.resources2;

/** Styleable attributes the code reads by name; each one is the generated R value. */
public final class StyleableRes {
    public static final int[] ContactView = R.styleable.ContactView;
    public static final int ContactView_contactMode = R.styleable.ContactView_contactMode;
    public static final int[] CustomItemButton = R.styleable.CustomItemButton;
    public static final int CustomItemButton_arrowVisibility = R.styleable.CustomItemButton_arrowVisibility;
    public static final int CustomItemButton_header = R.styleable.CustomItemButton_header;
    public static final int CustomItemButton_value = R.styleable.CustomItemButton_value;
    public static final int[] materialProgressBar = R.styleable.MaterialProgressBar;
    public static final int[] SpinnerView = R.styleable.SpinnerView;
    public static final int SpinnerView_enabled = R.styleable.SpinnerView_enabled;
    public static final int SpinnerView_hint = R.styleable.SpinnerView_hint;
    public static final int[] TriangleView = R.styleable.TriangleView;
    public static final int TriangleView_color = R.styleable.TriangleView_color;
    public static final int TriangleView_rotation = R.styleable.TriangleView_rotation;
}
