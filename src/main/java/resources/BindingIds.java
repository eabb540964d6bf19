package resources;

/** Data binding variable ids; see app.resources2.BR. */
public final class BindingIds {
    public static final int item = app.resources2.BR.data;
}
