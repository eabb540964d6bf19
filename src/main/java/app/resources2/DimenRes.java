package app.resources2;

/** Dimensions the code reads by name; each one is the generated R value. */
public final class DimenRes {
    public static final int bubble_arrow_height = R.dimen.bubble_arrow_height;
    public static final int bubble_arrow_margin = R.dimen.bubble_arrow_margin;
    public static final int bubble_bottom_offset = R.dimen.bubble_bottom_offset;
    public static final int bubble_edge_margin = R.dimen.bubble_edge_margin;
    public static final int bubble_end_margin = R.dimen.bubble_end_margin;
    public static final int bubble_side_offset = R.dimen.bubble_side_offset;
    public static final int CLOSE_AREA_BOTTOM_MARGIN = R.dimen.CLOSE_AREA_BOTTOM_MARGIN;
    public static final int CLOSE_AREA_RADIUS = R.dimen.CLOSE_AREA_RADIUS;
    public static final int floatingViewEdgeOffset = R.dimen.floatingViewEdgeOffset;
    public static final int month_bar_unit = R.dimen.month_bar_unit;
}
