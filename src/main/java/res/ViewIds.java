package res;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class ViewIds {
    public static final int discountText = R.id.discountText;
}
