package pl.lorletix.mobi.android.vwfs;

/** Data binding variable ids; see app.resources2.BR. */
public class BR {
    public static final int data = app.resources2.BR.data;
}
