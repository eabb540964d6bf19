package app.resources2;

/** Layouts the code reads by name; each one is the generated R value. */
public final class LayoutRes {
    public static final int fragment_boundary_year = R.layout.fragment_boundary_year;
    public static final int fragmentOcOfferSuggestions = R.layout.fragment_oc_offer_suggestions;
    /** The year chart's month column, read under this name; its binding (MonthlyStatsBinding) is the one of item_boundary_year. */
    public static final int item_boundary_month = R.layout.item_boundary_year;
}
