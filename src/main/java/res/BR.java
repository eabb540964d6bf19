package res;

/** Data binding variable ids; see app.resources2.BR. */
public class BR {
    public static final int selected = app.resources2.BR.data;
    public static final int track = app.resources2.BR.data;
}
