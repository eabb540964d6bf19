/*
 * Gathers int view id constants in two groups: fixed literal values under letter-based names, and
 * names whose values are read from the generated R.id class. Nothing here computes anything;
 * callers read the static fields directly.
 */
package app.map4;

import app.resources2.R;

/**
 * IDs for the views.
 */
public final class ViewIds {
    /**
     * The plain upper-case series runs A to Z with values rising in letter order, and each letter
     * has a partner field with suffix 0.
     */
    public static final int viewIdA = 2131362173;
    /**
     * The suffix-0 upper-case series also rises from A0 to Z0, and starts just after the value of
     * viewIdLowerZ0.
     */
    public static final int viewIdA0 = 2131362523;
    public static final int viewIdB = 2131362190;
    public static final int viewIdB0 = 2131362524;
    public static final int viewIdC = 2131362208;
    public static final int viewIdC0 = 2131362525;
    public static final int viewIdD = 2131362213;
    public static final int viewIdD0 = 2131362526;
    public static final int viewIdE = 2131362214;
    public static final int viewIdE0 = 2131362527;
    public static final int viewIdF = 2131362217;
    public static final int viewIdF0 = 2131362623;
    public static final int viewIdG = 2131362218;
    public static final int viewIdG0 = 2131362669;
    public static final int viewIdH = 2131362219;
    public static final int viewIdH0 = 2131362697;
    public static final int viewIdI = 2131362220;
    public static final int viewIdI0 = 2131362723;
    public static final int viewIdJ = 2131362225;
    public static final int viewIdJ0 = 2131362741;
    public static final int viewIdK = 2131362259;
    public static final int viewIdK0 = 2131362742;
    public static final int viewIdL = 2131362261;
    public static final int viewIdL0 = 2131362764;
    public static final int viewIdM = 2131362278;
    public static final int viewIdM0 = 2131362776;
    public static final int viewIdN = 2131362279;
    public static final int viewIdN0 = 2131362779;
    public static final int viewIdO = 2131362280;
    public static final int viewIdO0 = 2131362780;
    public static final int viewIdP = 2131362281;
    public static final int viewIdP0 = 2131362781;
    public static final int viewIdQ = 2131362282;
    public static final int viewIdQ0 = 2131362782;
    public static final int viewIdR = 2131362283;
    public static final int viewIdR0 = 2131362789;
    public static final int viewIdS = 2131362291;
    public static final int viewIdS0 = 2131362825;
    public static final int viewIdT = 2131362304;
    public static final int viewIdT0 = 2131362828;
    public static final int viewIdU = 2131362306;
    public static final int viewIdU0 = 2131362829;
    public static final int viewIdV = 2131362311;
    public static final int viewIdV0 = 2131362855;
    public static final int viewIdW = 2131362312;
    public static final int viewIdW0 = 2131362857;
    public static final int viewIdX = 2131362313;
    public static final int viewIdX0 = 2131362858;
    public static final int viewIdY = 2131362314;
    public static final int viewIdY0 = 2131362873;
    public static final int viewIdZ = 2131362315;
    public static final int viewIdZ0 = 2131362899;
    /**
     * Lower-case names come in up to three members per letter (plain, 0 and 1), each series rising
     * with the letter. The plain lower-case series ends just below viewIdA, and the 0 series
     * starts just after viewIdZ.
     */
    public static final int viewIdLowerA = 2131361887;
    public static final int viewIdLowerA0 = 2131362316;
    public static final int viewIdLowerA1 = 2131362906;
    public static final int viewIdLowerB = 2131361891;
    public static final int viewIdLowerB0 = 2131362331;
    public static final int viewIdLowerB1 = 2131362907;
    public static final int viewIdLowerC = 2131361907;
    public static final int viewIdLowerC0 = 2131362333;
    public static final int viewIdLowerC1 = 2131362908;
    public static final int viewIdLowerD = 2131361909;
    public static final int viewIdLowerD0 = 2131362334;
    public static final int viewIdLowerD1 = 2131362922;
    public static final int viewIdLowerE = 2131361910;
    public static final int viewIdLowerE0 = 2131362335;
    public static final int viewIdLowerE1 = 2131362932;
    public static final int viewIdLowerF = 2131361920;
    public static final int viewIdLowerF0 = 2131362349;
    public static final int viewIdLowerF1 = 2131362934;
    public static final int viewIdLowerG = 2131361921;
    public static final int viewIdLowerG0 = 2131362351;
    public static final int viewIdLowerG1 = 2131362935;
    public static final int viewIdLowerH = 2131361922;
    public static final int viewIdLowerH0 = 2131362382;
    public static final int viewIdLowerH1 = 2131362937;
    public static final int viewIdLowerI = 2131361924;
    public static final int viewIdLowerI0 = 2131362394;
    public static final int viewIdLowerI1 = 2131362940;
    public static final int viewIdLowerJ = 2131361925;
    public static final int viewIdLowerJ0 = 2131362399;
    public static final int viewIdLowerJ1 = 2131362941;
    public static final int viewIdLowerK = 2131361926;
    public static final int viewIdLowerK0 = 2131362417;
    public static final int viewIdLowerK1 = 2131362944;
    public static final int viewIdLowerL = 2131361927;
    public static final int viewIdLowerL0 = 2131362419;
    public static final int viewIdLowerL1 = 2131363012;
    public static final int viewIdLowerM = 2131361988;
    public static final int viewIdLowerM0 = 2131362420;
    public static final int viewIdLowerM1 = 2131363049;
    public static final int viewIdLowerN = 2131361992;
    public static final int viewIdLowerN0 = 2131362423;
    public static final int viewIdLowerN1 = 2131363061;
    public static final int viewIdLowerO = 2131361993;
    public static final int viewIdLowerO0 = 2131362424;
    public static final int viewIdLowerO1 = 2131363062;
    public static final int viewIdLowerP = 2131362000;
    public static final int viewIdLowerP0 = 2131362428;
    public static final int viewIdLowerP1 = 2131363063;
    public static final int viewIdLowerQ = 2131362017;
    public static final int viewIdLowerQ0 = 2131362498;
    public static final int viewIdLowerQ1 = 2131363064;
    public static final int viewIdLowerR = 2131362063;
    public static final int viewIdLowerR0 = 2131362499;
    public static final int viewIdLowerR1 = 2131363065;
    public static final int viewIdLowerS = 2131362068;
    public static final int viewIdLowerS0 = 2131362500;
    public static final int viewIdLowerS1 = 2131363073;
    public static final int viewIdLowerT = 2131362110;
    public static final int viewIdLowerT0 = 2131362502;
    public static final int viewIdLowerT1 = 2131363074;
    public static final int viewIdLowerU = 2131362113;
    public static final int viewIdLowerU0 = 2131362508;
    public static final int viewIdLowerU1 = 2131363075;
    public static final int viewIdLowerV = 2131362117;
    public static final int viewIdLowerV0 = 2131362511;
    public static final int viewIdLowerV1 = 2131363076;
    public static final int viewIdLowerW = 2131362138;
    public static final int viewIdLowerW0 = 2131362512;
    public static final int viewIdLowerW1 = 2131363077;
    public static final int viewIdLowerX = 2131362158;
    public static final int viewIdLowerX0 = 2131362513;
    public static final int viewIdLowerX1 = 2131363078;
    public static final int viewIdLowerY = 2131362166;
    /**
     * viewIdLowerY and viewIdLowerZ have no suffix-1 member; the suffix-1 series ends at
     * viewIdLowerX1.
     */
    public static final int viewIdLowerY0 = 2131362516;
    public static final int viewIdLowerZ = 2131362167;
    public static final int viewIdLowerZ0 = 2131362522;

    // Names the code reads, bound to the generated R.
    public static final int actionContainer = R.id.actionContainer;
    /**
     * Like actionContainer above, each field from here down copies its value from the R.id entry
     * of the same name. These values follow R as compiled, while the literal fields above stay as
     * written.
     */
    public static final int actionIcon = R.id.actionIcon;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int arrow = R.id.arrow;
    public static final int bottomNavigationView = R.id.bottomNavigationView;
    public static final int bottomSheetCard = R.id.bottomSheetCard;
    public static final int cancelButton = R.id.cancelButton;
    public static final int card = R.id.card;
    public static final int closeAppButton = R.id.closeAppButton;
    public static final int closeButton = R.id.closeButton;
    public static final int closeMapButton = R.id.closeMapButton;
    public static final int cloudIcon = R.id.cloudIcon;
    public static final int cloudText = R.id.cloudText;
    public static final int confirmButton = R.id.confirmButton;
    public static final int contaienrW = R.id.contaienrW;
    public static final int contentLayout = R.id.contentLayout;
    public static final int coordinatesText = R.id.coordinatesText;
    public static final int cupText = R.id.cupText;
    public static final int destinationText = R.id.destinationText;
    public static final int distanceLabel = R.id.distanceLabel;
    public static final int divider = R.id.divider;
    public static final int emptyContainer = R.id.emptyContainer;
    public static final int emptyText = R.id.emptyText;
    public static final int endNaviContainer = R.id.endNaviContainer;
    public static final int favoriteIcon = R.id.favoriteIcon;
    public static final int ferryCheckBox = R.id.ferryCheckBox;
    public static final int finishButton = R.id.finishButton;
    public static final int firstRow = R.id.firstRow;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int geocodeAddress = R.id.geocodeAddress;
    public static final int geocodeDistance = R.id.geocodeDistance;
    public static final int geocodeIcon = R.id.geocodeIcon;
    public static final int geocodeItemAddressIndicator = R.id.geocodeItemAddressIndicator;
    public static final int geocodeItemHolder = R.id.geocodeItemHolder;
    public static final int geocodeItemIndicator = R.id.geocodeItemIndicator;
    public static final int geocodeItemIndicatorANG = R.id.geocodeItemIndicatorANG;
    public static final int geocodeItemIndicatorHolder = R.id.geocodeItemIndicatorHolder;
    public static final int geocodeItemIndicatorSubtitle = R.id.geocodeItemIndicatorSubtitle;
    public static final int geocodeItemItem = R.id.geocodeItemItem;
    public static final int geocodeItemItemX = R.id.geocodeItemItemX;
    public static final int geocodeItemItemYY = R.id.geocodeItemItemYY;
    public static final int geocodeItemName = R.id.geocodeItemName;
    public static final int geocodeItemSubtitle = R.id.geocodeItemSubtitle;
    public static final int geocodeName = R.id.geocodeName;
    public static final int geocodeRecycler = R.id.geocodeRecycler;
    public static final int geocodeStartTabbarTabView = R.id.geocodeStartTabbarTabView;
    public static final int geocodeSubtitle = R.id.geocodeSubtitle;
    public static final int geocodeTitle = R.id.geocodeTitle;
    public static final int icon = R.id.icon;
    public static final int inputEditText = R.id.inputEditText;
    public static final int inputLayout = R.id.inputLayout;
    public static final int itemContainer = R.id.itemContainer;
    public static final int leftIcon = R.id.leftIcon;
    public static final int locationContainer = R.id.locationContainer;
    public static final int maneuverIcon = R.id.maneuverIcon;
    public static final int mapView = R.id.mapView;
    public static final int menuContent = R.id.menuContent;
    public static final int menuMap = R.id.menuMap;
    public static final int menuPayment = R.id.menuPayment;
    public static final int menuSettings = R.id.menuSettings;
    public static final int navigateButton = R.id.navigateButton;
    public static final int noInternetContainer = R.id.noInternetContainer;
    public static final int noRoutesContainer = R.id.noRoutesContainer;
    public static final int pager = R.id.pager;
    public static final int poiDistance = R.id.poiDistance;
    public static final int poiImage = R.id.poiImage;
    public static final int poiNotifyView = R.id.poiNotifyView;
    public static final int ratingBadge = R.id.ratingBadge;
    public static final int ratingSummaryText = R.id.ratingSummaryText;
    public static final int ratingValueText = R.id.ratingValueText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int resumeNaviButton = R.id.resumeNaviButton;
    public static final int rightIcon = R.id.rightIcon;
    public static final int rView = R.id.rView;
    public static final int searchResultsList = R.id.searchResultsList;
    public static final int secondRow = R.id.secondRow;
    public static final int shortcutsRecycler = R.id.shortcutsRecycler;
    public static final int showDashboardButton = R.id.showDashboardButton;
    public static final int simulateLocationButton = R.id.simulateLocationButton;
    public static final int speedLimitView = R.id.speedLimitView;
    public static final int speedViewCircle = R.id.speedViewCircle;
    public static final int subtitleText = R.id.subtitleText;
    public static final int textViewSpeed = R.id.textViewSpeed;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    public static final int tollCheckBox = R.id.tollCheckBox;
    public static final int toolbar = R.id.toolbar;
    public static final int trafficIcon = R.id.trafficIcon;
    public static final int tripInfoText = R.id.tripInfoText;
    public static final int tv_actual_speed_limit = R.id.tv_actual_speed_limit;
    public static final int waypointsBackButton = R.id.waypointsBackButton;
    public static final int wayPointsContainer = R.id.wayPointsContainer;
    public static final int wayPointsRecycler = R.id.wayPointsRecycler;
}
