/*
 * Gathers int resource identifiers in one final holder, so other code reads them as static fields
 * without creating an object. The first block hard-codes numeric values under letter-based names,
 * and every one of them shares the upper half 0x7f0d. The second block copies each value out of
 * the generated R class under the names the code reads, so those fields hold whatever R defines.
 * No method does any work and no field changes after class initialization, so callers can read the
 * fields in any order.
 */
package app.resources2;

/**
 * Final, so no subclass can add or shadow fields, and every member except the empty constructor is
 * static. The hard-coded fields are compile-time constants, so javac copies their values into each
 * class that reads them. After one of them changes, every reading class must be recompiled, or it
 * keeps the old number.
 */
public final class PrimaryResourceIds {
   /**
    * Each capital letter from A to Z has three entries: the bare name, the 0 suffix and the 1
    * suffix. Within each of these three columns the low half rises with the letter, but not in
    * steps of one. For example, primaryC is 0x003d and primaryD jumps to 0x0040, so no value can
    * be worked out from its letter and each must be read from its field. The columns do not
    * overlap: bare names span 0x003b to 0x0078, the 0 column 0x00a3 to 0x00c3, and the 1 column
    * 0x00e4 to 0x017c.
    */
   public static final int primaryA = 0x7f0d003b;
   public static final int primaryA0 = 0x7f0d00a3;
   public static final int primaryA1 = 0x7f0d00e4;
   public static final int primaryB = 0x7f0d003c;
   public static final int primaryB0 = 0x7f0d00a4;
   public static final int primaryB1 = 0x7f0d00e9;
   public static final int primaryC = 0x7f0d003d;
   public static final int primaryC0 = 0x7f0d00a5;
   public static final int primaryC1 = 0x7f0d00ea;
   public static final int primaryD = 0x7f0d0040;
   public static final int primaryD0 = 0x7f0d00a6;
   public static final int primaryD1 = 0x7f0d00ef;
   public static final int primaryE = 0x7f0d0041;
   public static final int primaryE0 = 0x7f0d00a7;
   public static final int primaryE1 = 0x7f0d00f0;
   public static final int primaryF = 0x7f0d0042;
   public static final int primaryF0 = 0x7f0d00a8;
   public static final int primaryF1 = 0x7f0d00f1;
   public static final int primaryG = 0x7f0d0043;
   public static final int primaryG0 = 0x7f0d00a9;
   public static final int primaryG1 = 0x7f0d00f2;
   public static final int primaryH = 0x7f0d0044;
   public static final int primaryH0 = 0x7f0d00aa;
   public static final int primaryH1 = 0x7f0d00f4;
   public static final int primaryI = 0x7f0d0045;
   public static final int primaryI0 = 0x7f0d00ab;
   public static final int primaryI1 = 0x7f0d00f5;
   public static final int primaryJ = 0x7f0d0046;
   public static final int primaryJ0 = 0x7f0d00ac;
   public static final int primaryJ1 = 0x7f0d00f6;
   public static final int primaryK = 0x7f0d0048;
   public static final int primaryK0 = 0x7f0d00ad;
   public static final int primaryK1 = 0x7f0d00f7;
   public static final int primaryL = 0x7f0d0049;
   public static final int primaryL0 = 0x7f0d00ae;
   public static final int primaryL1 = 0x7f0d00f9;
   public static final int primaryM = 0x7f0d004a;
   public static final int primaryM0 = 0x7f0d00b1;
   public static final int primaryM1 = 0x7f0d012f;
   public static final int primaryN = 0x7f0d004b;
   public static final int primaryN0 = 0x7f0d00b4;
   public static final int primaryN1 = 0x7f0d0130;
   public static final int primaryO = 0x7f0d004c;
   public static final int primaryO0 = 0x7f0d00b7;
   public static final int primaryO1 = 0x7f0d0141;
   public static final int primaryP = 0x7f0d004d;
   public static final int primaryP0 = 0x7f0d00b8;
   public static final int primaryP1 = 0x7f0d0170;
   public static final int primaryQ = 0x7f0d004e;
   public static final int primaryQ0 = 0x7f0d00ba;
   public static final int primaryQ1 = 0x7f0d0171;
   public static final int primaryR = 0x7f0d004f;
   public static final int primaryR0 = 0x7f0d00bb;
   public static final int primaryR1 = 0x7f0d0172;
   public static final int primaryS = 0x7f0d0050;
   public static final int primaryS0 = 0x7f0d00bc;
   public static final int primaryS1 = 0x7f0d0173;
   public static final int primaryT = 0x7f0d0051;
   public static final int primaryT0 = 0x7f0d00bd;
   public static final int primaryT1 = 0x7f0d0174;
   public static final int primaryU = 0x7f0d0052;
   public static final int primaryU0 = 0x7f0d00be;
   public static final int primaryU1 = 0x7f0d0175;
   public static final int primaryV = 0x7f0d005d;
   public static final int primaryV0 = 0x7f0d00bf;
   public static final int primaryV1 = 0x7f0d0176;
   public static final int primaryW = 0x7f0d005f;
   public static final int primaryW0 = 0x7f0d00c0;
   public static final int primaryW1 = 0x7f0d0179;
   public static final int primaryX = 0x7f0d0064;
   public static final int primaryX0 = 0x7f0d00c1;
   public static final int primaryX1 = 0x7f0d017a;
   public static final int primaryY = 0x7f0d0075;
   public static final int primaryY0 = 0x7f0d00c2;
   public static final int primaryY1 = 0x7f0d017b;
   public static final int primaryZ = 0x7f0d0078;
   public static final int primaryZ0 = 0x7f0d00c3;
   public static final int primaryZ1 = 0x7f0d017c;
   /**
    * The lower-case block follows the same pattern with its own ranges: bare names 0x001c to
    * 0x003a, the 0 column 0x0079 to 0x00a2, and the 1 column 0x00c4 to 0x00e3. With the capital
    * columns these ranges interleave without overlap (lower-case bare, capital bare, lower-case 0,
    * capital 0, lower-case 1, capital 1), so every hard-coded value here is distinct. For example,
    * primaryLowerZ at 0x003a sits directly below primaryA at 0x003b.
    */
   public static final int primaryLowerA = 0x7f0d001c;
   public static final int primaryLowerA0 = 0x7f0d0079;
   public static final int primaryLowerA1 = 0x7f0d00c4;
   /**
    * Only a and b have a 2 suffix, and their values lie above every 1 column, so code that walks
    * the letters must not expect a 2 entry for any other letter.
    */
   public static final int primaryLowerA2 = 0x7f0d017d;
   public static final int primaryLowerB = 0x7f0d001d;
   public static final int primaryLowerB0 = 0x7f0d007a;
   public static final int primaryLowerB1 = 0x7f0d00c6;
   /**
    * Shares the 2 column with primaryLowerA2; the value 0x017e between them is held by no field
    * here.
    */
   public static final int primaryLowerB2 = 0x7f0d017f;
   public static final int primaryLowerC = 0x7f0d001e;
   public static final int primaryLowerC0 = 0x7f0d007c;
   public static final int primaryLowerC1 = 0x7f0d00c7;
   public static final int primaryLowerD = 0x7f0d001f;
   public static final int primaryLowerD0 = 0x7f0d007d;
   public static final int primaryLowerD1 = 0x7f0d00c8;
   public static final int primaryLowerE = 0x7f0d0020;
   public static final int primaryLowerE0 = 0x7f0d007e;
   public static final int primaryLowerE1 = 0x7f0d00c9;
   public static final int primaryLowerF = 0x7f0d0021;
   public static final int primaryLowerF0 = 0x7f0d007f;
   public static final int primaryLowerF1 = 0x7f0d00ca;
   public static final int primaryLowerG = 0x7f0d0022;
   public static final int primaryLowerG0 = 0x7f0d0080;
   public static final int primaryLowerG1 = 0x7f0d00cb;
   public static final int primaryLowerH = 0x7f0d0023;
   public static final int primaryLowerH0 = 0x7f0d0081;
   public static final int primaryLowerH1 = 0x7f0d00cc;
   public static final int primaryLowerI = 0x7f0d0024;
   public static final int primaryLowerI0 = 0x7f0d0083;
   public static final int primaryLowerI1 = 0x7f0d00cd;
   public static final int primaryLowerJ = 0x7f0d0027;
   public static final int primaryLowerJ0 = 0x7f0d0084;
   public static final int primaryLowerJ1 = 0x7f0d00ce;
   public static final int primaryLowerK = 0x7f0d0028;
   public static final int primaryLowerK0 = 0x7f0d0086;
   public static final int primaryLowerK1 = 0x7f0d00cf;
   public static final int primaryLowerL = 0x7f0d0029;
   public static final int primaryLowerL0 = 0x7f0d0087;
   public static final int primaryLowerL1 = 0x7f0d00d0;
   public static final int primaryLowerM = 0x7f0d002a;
   public static final int primaryLowerM0 = 0x7f0d0089;
   public static final int primaryLowerM1 = 0x7f0d00d1;
   public static final int primaryLowerN = 0x7f0d002b;
   public static final int primaryLowerN0 = 0x7f0d008a;
   public static final int primaryLowerN1 = 0x7f0d00d2;
   public static final int primaryLowerO = 0x7f0d002d;
   public static final int primaryLowerO0 = 0x7f0d008b;
   public static final int primaryLowerO1 = 0x7f0d00d6;
   public static final int primaryLowerP = 0x7f0d002e;
   public static final int primaryLowerP0 = 0x7f0d008c;
   public static final int primaryLowerP1 = 0x7f0d00d7;
   public static final int primaryLowerQ = 0x7f0d002f;
   public static final int primaryLowerQ0 = 0x7f0d0092;
   public static final int primaryLowerQ1 = 0x7f0d00d8;
   public static final int primaryLowerR = 0x7f0d0030;
   public static final int primaryLowerR0 = 0x7f0d0097;
   public static final int primaryLowerR1 = 0x7f0d00d9;
   public static final int primaryLowerS = 0x7f0d0031;
   public static final int primaryLowerS0 = 0x7f0d0098;
   public static final int primaryLowerS1 = 0x7f0d00da;
   public static final int primaryLowerT = 0x7f0d0032;
   public static final int primaryLowerT0 = 0x7f0d009b;
   public static final int primaryLowerT1 = 0x7f0d00db;
   public static final int primaryLowerU = 0x7f0d0033;
   public static final int primaryLowerU0 = 0x7f0d009c;
   public static final int primaryLowerU1 = 0x7f0d00dc;
   public static final int primaryLowerV = 0x7f0d0036;
   public static final int primaryLowerV0 = 0x7f0d009d;
   public static final int primaryLowerV1 = 0x7f0d00dd;
   public static final int primaryLowerW = 0x7f0d0037;
   public static final int primaryLowerW0 = 0x7f0d009e;
   public static final int primaryLowerW1 = 0x7f0d00de;
   public static final int primaryLowerX = 0x7f0d0038;
   public static final int primaryLowerX0 = 0x7f0d009f;
   public static final int primaryLowerX1 = 0x7f0d00df;
   public static final int primaryLowerY = 0x7f0d0039;
   public static final int primaryLowerY0 = 0x7f0d00a0;
   public static final int primaryLowerY1 = 0x7f0d00e2;
   public static final int primaryLowerZ = 0x7f0d003a;
   public static final int primaryLowerZ0 = 0x7f0d00a2;
   public static final int primaryLowerZ1 = 0x7f0d00e3;
   /**
    * Public no-arg constructor with an empty body; an instance carries no state of its own, since
    * every field is static, so creating one gains nothing over reading the fields through the
    * class name.
    */
   public PrimaryResourceIds() { }

   // Names the code reads, bound to the generated R.
   public static final int activity_account = R.layout.activity_account;
   /**
    * From here on, each field copies a value out of R, and the list mixes layout identifiers from
    * R.layout with view identifiers from R.id. Both kinds are plain int, so the compiler cannot
    * stop an R.id field being passed where a layout is expected. The R. prefix on the right is the
    * only record of which kind a field holds.
    */
   public static final int activity_account_expired = R.layout.activity_account_expired;
   public static final int activity_close = R.layout.activity_close;
   public static final int activity_deep_linking = R.layout.activity_deep_linking;
   public static final int activity_device_blocked = R.layout.activity_device_blocked;
   public static final int activity_launcher = R.layout.activity_launcher;
   /**
    * Camel-case names like this one sit beside snake_case names like activity_account. Several
    * fields further down read the same R entry under two names, so renaming one of them leaves the
    * other still bound to that resource.
    */
   public static final int activityAccountDelete = R.layout.activity_account_delete;
   public static final int activityChangeEmail = R.layout.activity_change_email;
   public static final int activityChangePassword = R.layout.activity_change_password;
   public static final int activityConfirmEmail = R.layout.activity_confirm_email;
   public static final int activityFragmentHost = R.layout.activity_fragment_host;
   public static final int activityLocationPermission = R.layout.activity_location_permission;
   public static final int activityLogin = R.layout.activity_login;
   public static final int activityLogout = R.layout.activity_logout;
   public static final int activityNewPreference = R.layout.activity_new_preference;
   public static final int activityOcAc = R.layout.activity_oc_ac;
   public static final int activityOldDashboard = R.layout.activity_old_dashboard;
   public static final int activityPreferenceHolder = R.layout.activity_preference_holder;
   public static final int activityPromoCode = R.layout.activity_promo_code;
   public static final int activityRegistration = R.layout.activity_registration;
   public static final int activityRegistrationOk = R.layout.activity_registration_ok;
   public static final int activityRouteDetail = R.layout.activity_route_detail;
   public static final int activityRoutesDaily = R.layout.activity_routes_daily;
   public static final int activityTerms = R.layout.activity_terms;
   public static final int activityVehicleTypeAddress = R.layout.activity_vehicle_type_address;
   public static final int activityWebView = R.layout.activity_web_view;
   /**
    * back_button and the other fields that read R.id identify views rather than layouts, yet they
    * share the int type with the layout fields around them.
    */
   public static final int back_button = R.id.back_button;
   public static final int bottom_navigation = R.id.bottom_navigation;
   public static final int bubble_view = R.layout.bubble_view;
   public static final int cancel_poi_button = R.id.cancel_poi_button;
   public static final int cancelProgressBar = R.id.cancelProgressBar;
   /**
    * companyBasicItem, companyExtendedItem and companyNamedRegonItem read the same R.layout fields
    * as item_co_owner_company_basic, item_co_owner_company_extended and
    * item_co_owner_company_truncate_basic further down. Each pair therefore holds the same int, so
    * companyBasicItem == item_co_owner_company_basic is always true.
    */
   public static final int companyBasicItem = R.layout.item_co_owner_company_basic;
   public static final int companyExtendedItem = R.layout.item_co_owner_company_extended;
   public static final int companyNamedRegonItem = R.layout.item_co_owner_company_truncate_basic;
   public static final int containerLayout = R.layout.container_layout;
   public static final int crdPoi = R.id.crdPoi;
   public static final int dialog_demo_expiration = R.layout.dialog_demo_expiration;
   public static final int dialogOcAnalysisNeeds = R.layout.dialog_oc_analysis_needs;
   public static final int fifth_poi_button = R.id.fifth_poi_button;
   /**
    * The five ordinal poi button fields, first to fifth, are separate R.id entries spread through
    * the list. Nothing here numbers them, so code that handles all five must name each field
    * itself.
    */
   public static final int first_poi_button = R.id.first_poi_button;
   public static final int FLOATING_CLOSE_LAYOUT = R.layout.floating_close_layout;
   public static final int fourth_poi_button = R.id.fourth_poi_button;
   public static final int fragment_confirm_email = R.layout.fragment_confirm_email;
   public static final int fragment_email_sent = R.layout.fragment_email_sent;
   public static final int fragment_register_form = R.layout.fragment_register_form;
   public static final int fragment_registration_ok = R.layout.fragment_registration_ok;
   public static final int fragmentOffer = R.layout.fragment_offer;
   public static final int informStatusLayout = R.layout.inform_status_layout;
   public static final int introPageLayout = R.layout.intro_page_layout;
   public static final int item_boundary_month = R.layout.item_boundary_month;
   public static final int item_boundary_year = R.layout.item_boundary_year;
   public static final int item_co_owner_company_basic = R.layout.item_co_owner_company_basic;
   public static final int item_co_owner_company_extended = R.layout.item_co_owner_company_extended;
   public static final int item_co_owner_company_truncate_basic = R.layout.item_co_owner_company_truncate_basic;
   public static final int item_co_owner_person_basic = R.layout.item_co_owner_person_basic;
   public static final int item_co_owner_person_extended = R.layout.item_co_owner_person_extended;
   public static final int item_co_owner_person_truncate_basic = R.layout.item_co_owner_person_truncate_basic;
   public static final int item_horizontal_vwfs_poi = R.layout.item_horizontal_vwfs_poi;
   public static final int item_menu = R.layout.item_menu;
   public static final int item_months_dialog = R.layout.item_months_dialog;
   public static final int item_preference = R.layout.item_preference;
   public static final int item_route_history = R.layout.item_route_history;
   public static final int item_routes_year = R.layout.item_routes_year;
   public static final int item_vertical_vwfs_poi = R.layout.item_vertical_vwfs_poi;
   /**
    * itemDailyTrack repeats item_route_history, and itemPreference repeats item_preference just
    * above, so code may use either spelling for the same layout.
    */
   public static final int itemDailyTrack = R.layout.item_route_history;
   public static final int itemPreference = R.layout.item_preference;
   public static final int layout_routes_month = R.layout.layout_routes_month;
   /**
    * menuItemLayout is a second name for the layout already bound as item_menu.
    */
   public static final int menuItemLayout = R.layout.item_menu;
   public static final int night_mode_button = R.id.night_mode_button;
   public static final int onboardingLayout = R.layout.onboarding_layout;
   public static final int restartText = R.id.restartText;
   public static final int pageOneLayout = R.layout.page_one_layout;
   public static final int pageThreeLayout = R.layout.page_three_layout;
   public static final int pageTwoLayout = R.layout.page_two_layout;
   /**
    * personBasicItem, personExtendedItem and personNamedItem match the company aliases: each
    * equals the matching item_co_owner_person field, because both read one R.layout entry.
    */
   public static final int personBasicItem = R.layout.item_co_owner_person_basic;
   public static final int personExtendedItem = R.layout.item_co_owner_person_extended;
   public static final int personNamedItem = R.layout.item_co_owner_person_truncate_basic;
   public static final int poi_icon = R.id.poi_icon;
   public static final int poi_name = R.id.poi_name;
   public static final int pois_fragment_container = R.id.pois_fragment_container;
   public static final int pois_list_item = R.id.pois_list_item;
   public static final int pois_map_item = R.id.pois_map_item;
   public static final int purchasePendingLayout = R.layout.purchase_pending_layout;
   public static final int recyclerView = R.id.recyclerView;
   public static final int routesProgressLayout = R.layout.routes_progress_layout;
   public static final int backCard = R.id.backCard;
   public static final int second_poi_button = R.id.second_poi_button;
   public static final int settingsLayout = R.layout.settings_layout;
   public static final int snoozeDialogLayout = R.layout.snooze_dialog_layout;
   public static final int speedPanelView = R.layout.speed_panel_view;
   public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
   public static final int spinnerItem = R.layout.spinner_item;
   public static final int startScreenLayout = R.layout.start_screen_layout;
   public static final int third_poi_button = R.id.third_poi_button;
   public static final int tutorialLayout = R.layout.tutorial_layout;
   public static final int view_chart_item = R.layout.view_chart_item;
   public static final int viewContact = R.layout.view_contact;
   public static final int viewCustomItemButton = R.layout.view_custom_item_button;
   public static final int viewSpinner = R.layout.view_spinner;
   public static final int viewSpinnerLight = R.layout.view_spinner_light;
   /**
    * confirmText is the last field and, like restartText and backCard placed among layout entries,
    * it reads R.id, so a field's position in the list says nothing about which kind it holds.
    */
   public static final int confirmText = R.id.confirmText;
}
