package app.base;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class ViewIds {
    public static final int btnOc = R.id.btnOc;
    public static final int btnPackage = R.id.btnPackage;
    public static final int container = R.id.container;
    public static final int progressBar = R.id.progressBar;
}
