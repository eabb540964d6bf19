package app.map4;

import app.resources2.R;

/** Layouts the code reads by name; each one is the generated R value. */
public final class LayoutIds {
    public static final int bottomDallaZo = R.layout.bottom_dalla_zo;
    public static final int cardItem = R.layout.card_item;
    public static final int confirmEndDialog = R.layout.confirm_end_dialog;
    public static final int detailCard = R.layout.detail_card;
    public static final int editTextDialog = R.layout.edit_text_dialog;
    public static final int favListFragment = R.layout.fav_list_fragment;
    public static final int favoriteItem = R.layout.favorite_item;
    public static final int fragment_navigating_bottom = R.layout.fragment_navigating_bottom;
    public static final int fragment_show_destination_bottom = R.layout.fragment_show_destination_bottom;
    public static final int fragmentGeocodeStart = R.layout.fragment_geocode_start;
    public static final int fragmentSearchResult = R.layout.fragment_search_result;
    public static final int fragmentWayPoints = R.layout.fragment_way_points;
    public static final int fragmentWayPointsBack = R.layout.fragment_way_points_back;
    public static final int geocodeItem = R.layout.geocode_item;
    public static final int geocodeList = R.layout.geocode_list;
    public static final int homeWorkMap = R.layout.home_work_map;
}
