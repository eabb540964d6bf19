package app;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class Ids {
    public static final int barLayout = R.id.barLayout;
    public static final int firstBar = R.id.firstBar;
    public static final int firstText = R.id.firstText;
    public static final int secondBar = R.id.secondBar;
    public static final int secondText = R.id.secondText;
    public static final int titleText = R.id.titleText;
}
