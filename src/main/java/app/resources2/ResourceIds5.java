package app.resources2;

/** Layouts the code reads by name; each one is the generated R value. */
public final class ResourceIds5 {
    public static final int fragmentBoundaryMonth = R.layout.fragment_boundary_month;
    public static final int itemRouteMonth = R.layout.item_boundary_month;
}
