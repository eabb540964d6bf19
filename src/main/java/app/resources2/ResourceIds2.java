/*
 * Declares integer identifiers as public static final fields, with no methods and no mutable
 * state. The first block assigns 117 literal values in five interleaving series, and no two of
 * them are equal. The second block copies each value from a field of R.drawable, the class the
 * Android build generates for drawable resources. No field is computed from another field of this
 * class, so the two blocks can be edited independently.
 */
package app.resources2;

/**
 * Being final, the class cannot be subclassed. Since it declares no constructor, Java gives it a
 * public no-argument one, yet an instance carries no state because every field is static.
 */
public final class ResourceIds2 {
    /**
     * Each field in this first block is a constant variable, a static final int with a literal
     * initializer. javac therefore copies its value into every class that reads it, and the field
     * can serve as a case label in a switch. After a value here changes, classes compiled against
     * the old value keep the old number until they are recompiled too.
     */
    public static final int resourceIdA = 2131231185;
    /**
     * Every uppercase letter has an unsuffixed field and a 0-suffixed field. The unsuffixed values
     * rise strictly from 2131231185 to 2131231258 and the 0-suffixed values from 2131231337 to
     * 2131231389, so the two series never overlap.
     */
    public static final int resourceIdA0 = 2131231337;
    public static final int resourceIdB = 2131231186;
    public static final int resourceIdB0 = 2131231338;
    public static final int resourceIdC = 2131231187;
    public static final int resourceIdC0 = 2131231339;
    public static final int resourceIdD = 2131231188;
    public static final int resourceIdD0 = 2131231340;
    public static final int resourceIdE = 2131231189;
    public static final int resourceIdE0 = 2131231341;
    public static final int resourceIdF = 2131231190;
    public static final int resourceIdF0 = 2131231342;
    public static final int resourceIdG = 2131231191;
    public static final int resourceIdG0 = 2131231348;
    public static final int resourceIdH = 2131231193;
    public static final int resourceIdH0 = 2131231352;
    public static final int resourceIdI = 2131231194;
    public static final int resourceIdI0 = 2131231354;
    public static final int resourceIdJ = 2131231195;
    public static final int resourceIdJ0 = 2131231357;
    public static final int resourceIdK = 2131231216;
    public static final int resourceIdK0 = 2131231358;
    public static final int resourceIdL = 2131231219;
    public static final int resourceIdL0 = 2131231359;
    public static final int resourceIdM = 2131231222;
    public static final int resourceIdM0 = 2131231360;
    public static final int resourceIdN = 2131231224;
    public static final int resourceIdN0 = 2131231361;
    public static final int resourceIdO = 2131231226;
    public static final int resourceIdO0 = 2131231362;
    public static final int resourceIdP = 2131231227;
    public static final int resourceIdP0 = 2131231363;
    public static final int resourceIdQ = 2131231228;
    public static final int resourceIdQ0 = 2131231367;
    public static final int resourceIdR = 2131231236;
    public static final int resourceIdR0 = 2131231368;
    public static final int resourceIdS = 2131231247;
    public static final int resourceIdS0 = 2131231369;
    public static final int resourceIdT = 2131231248;
    public static final int resourceIdT0 = 2131231377;
    public static final int resourceIdU = 2131231249;
    public static final int resourceIdU0 = 2131231378;
    public static final int resourceIdV = 2131231250;
    public static final int resourceIdV0 = 2131231379;
    public static final int resourceIdW = 2131231252;
    public static final int resourceIdW0 = 2131231380;
    public static final int resourceIdX = 2131231253;
    public static final int resourceIdX0 = 2131231381;
    public static final int resourceIdY = 2131231257;
    public static final int resourceIdY0 = 2131231387;
    public static final int resourceIdZ = 2131231258;
    public static final int resourceIdZ0 = 2131231389;
    /**
     * The lowercase letters a through m carry a third, 1-suffixed field, while n through z stop at
     * 0. Sorted by value, the five series sit in separate bands: lowercase unsuffixed 2131231000
     * to 2131231182, then uppercase unsuffixed, then lowercase 0 from 2131231259 to 2131231336,
     * then uppercase 0, then lowercase 1 from 2131231393 to 2131231523. Because each series rises
     * strictly and the bands are disjoint, no two literals share a value, which any switch using
     * them as case labels requires; a new literal must keep that property.
     */
    public static final int resourceIdLowerA = 2131231000;
    public static final int resourceIdLowerA0 = 2131231259;
    public static final int resourceIdLowerA1 = 2131231393;
    public static final int resourceIdLowerB = 2131231003;
    public static final int resourceIdLowerB0 = 2131231260;
    public static final int resourceIdLowerB1 = 2131231399;
    public static final int resourceIdLowerC = 2131231007;
    public static final int resourceIdLowerC0 = 2131231274;
    public static final int resourceIdLowerC1 = 2131231400;
    public static final int resourceIdLowerD = 2131231011;
    public static final int resourceIdLowerD0 = 2131231283;
    public static final int resourceIdLowerD1 = 2131231402;
    public static final int resourceIdLowerE = 2131231023;
    public static final int resourceIdLowerE0 = 2131231284;
    public static final int resourceIdLowerE1 = 2131231405;
    public static final int resourceIdLowerF = 2131231031;
    public static final int resourceIdLowerF0 = 2131231285;
    public static final int resourceIdLowerF1 = 2131231406;
    public static final int resourceIdLowerG = 2131231032;
    public static final int resourceIdLowerG0 = 2131231295;
    public static final int resourceIdLowerG1 = 2131231407;
    public static final int resourceIdLowerH = 2131231043;
    public static final int resourceIdLowerH0 = 2131231296;
    public static final int resourceIdLowerH1 = 2131231423;
    public static final int resourceIdLowerI = 2131231046;
    public static final int resourceIdLowerI0 = 2131231304;
    public static final int resourceIdLowerI1 = 2131231424;
    public static final int resourceIdLowerJ = 2131231090;
    public static final int resourceIdLowerJ0 = 2131231306;
    public static final int resourceIdLowerJ1 = 2131231429;
    public static final int resourceIdLowerK = 2131231112;
    public static final int resourceIdLowerK0 = 2131231307;
    public static final int resourceIdLowerK1 = 2131231431;
    public static final int resourceIdLowerL = 2131231113;
    public static final int resourceIdLowerL0 = 2131231308;
    public static final int resourceIdLowerL1 = 2131231522;
    public static final int resourceIdLowerM = 2131231114;
    public static final int resourceIdLowerM0 = 2131231309;
    public static final int resourceIdLowerM1 = 2131231523;
    /**
     * From n onward each letter has only the unsuffixed and 0 fields. For example,
     * resourceIdLowerN is 2131231115 and resourceIdLowerN0 is 2131231310, each inside its band.
     */
    public static final int resourceIdLowerN = 2131231115;
    public static final int resourceIdLowerN0 = 2131231310;
    public static final int resourceIdLowerO = 2131231117;
    public static final int resourceIdLowerO0 = 2131231311;
    public static final int resourceIdLowerP = 2131231118;
    public static final int resourceIdLowerP0 = 2131231312;
    public static final int resourceIdLowerQ = 2131231119;
    public static final int resourceIdLowerQ0 = 2131231314;
    public static final int resourceIdLowerR = 2131231120;
    public static final int resourceIdLowerR0 = 2131231316;
    public static final int resourceIdLowerS = 2131231137;
    public static final int resourceIdLowerS0 = 2131231323;
    public static final int resourceIdLowerT = 2131231138;
    public static final int resourceIdLowerT0 = 2131231325;
    public static final int resourceIdLowerU = 2131231139;
    public static final int resourceIdLowerU0 = 2131231326;
    public static final int resourceIdLowerV = 2131231145;
    public static final int resourceIdLowerV0 = 2131231327;
    public static final int resourceIdLowerW = 2131231157;
    public static final int resourceIdLowerW0 = 2131231328;
    public static final int resourceIdLowerX = 2131231167;
    public static final int resourceIdLowerX0 = 2131231330;
    public static final int resourceIdLowerY = 2131231170;
    public static final int resourceIdLowerY0 = 2131231335;
    public static final int resourceIdLowerZ = 2131231182;
    public static final int resourceIdLowerZ0 = 2131231336;

    // Names the code reads, bound to the generated R.
    public static final int accident = R.drawable.accident;
    /**
     * The fields from here on take their values from R.drawable instead of literals, so the
     * numbers follow whatever the Android build assigns to each drawable. Deleting or renaming a
     * drawable removes its R field and makes this class fail to compile at the matching line. With
     * no import present, the simple name R resolves to a class in package app.resources2, so
     * moving this file to another package changes which R is meant.
     */
    public static final int accidentAlt = R.drawable.accident_alt;
    /**
     * Field names are camelCase forms of the resource names; for example, accidentMarker reads
     * R.drawable.accident_marker. Several drawables come in a plain form with Alt, Marker or Alias
     * variants, and each variant is bound to its own R entry.
     */
    public static final int accidentMarker = R.drawable.accident_marker;
    public static final int alertReportIcon = R.drawable.alert_report_icon;
    public static final int alfa = R.drawable.alfa;
    public static final int audi = R.drawable.audi;
    public static final int bmw = R.drawable.bmw;
    public static final int cameraReportIcon = R.drawable.camera_report_icon;
    public static final int danger = R.drawable.danger;
    public static final int dangerAlt = R.drawable.danger_alt;
    public static final int dangerMarker = R.drawable.danger_marker;
    public static final int departRightNext = R.drawable.depart_right_next;
    public static final int fiat = R.drawable.fiat;
    public static final int ford = R.drawable.ford;
    public static final int hiddenExtraIcon = R.drawable.hidden_extra_icon;
    public static final int hyundai = R.drawable.hyundai;
    /**
     * The four ic_ fields break the camelCase rule and keep the resource name unchanged, so
     * searching for ic_error finds both the field and its drawable.
     */
    public static final int ic_error = R.drawable.ic_error;
    public static final int ic_info_dead_end = R.drawable.ic_info_dead_end;
    public static final int ic_no_connection = R.drawable.ic_no_connection;
    public static final int ic_warning_water = R.drawable.ic_warning_water;
    public static final int informReplacementIcon = R.drawable.inform_replacement_icon;
    public static final int inspection = R.drawable.inspection;
    public static final int inspectionAlias = R.drawable.inspection_alias;
    public static final int inspectionAlt = R.drawable.inspection_alt;
    public static final int inspectionMarker = R.drawable.inspection_marker;
    public static final int kia = R.drawable.kia;
    public static final int lanesReportIcon = R.drawable.lanes_report_icon;
    public static final int logoDay = R.drawable.logo_day;
    public static final int logoNight = R.drawable.logo_night;
    public static final int mapReportIcon = R.drawable.map_report_icon;
    public static final int motorcycle = R.drawable.motorcycle;
    public static final int opel = R.drawable.opel;
    public static final int otherReplacedInformIcon = R.drawable.other_replaced_inform_icon;
    public static final int otherSpeedCamera = R.drawable.other_speed_camera;
    public static final int otherVehicle = R.drawable.other_vehicle;
    public static final int peugeot = R.drawable.peugeot;
    public static final int replacedInformIcon = R.drawable.replaced_inform_icon;
    public static final int roadworks = R.drawable.roadworks;
    public static final int roadworksAlt = R.drawable.roadworks_alt;
    /**
     * Turn and roundabout fields mostly come in pairs where the Next field reads the resource with
     * a _next suffix, as with roundaboutLeft and roundaboutLeftNext. departRightNext has no plain
     * partner here.
     */
    public static final int roundaboutLeft = R.drawable.roundabout_left;
    public static final int roundaboutLeftNext = R.drawable.roundabout_left_next;
    public static final int roundaboutRight = R.drawable.roundabout_right;
    public static final int roundaboutRightNext = R.drawable.roundabout_right_next;
    public static final int roundaboutStraight = R.drawable.roundabout_straight;
    public static final int roundaboutStraightNext = R.drawable.roundabout_straight_next;
    public static final int roundaboutUturn = R.drawable.roundabout_uturn;
    public static final int roundaboutUturnNext = R.drawable.roundabout_uturn_next;
    public static final int sectionSpeedCamera = R.drawable.section_speed_camera;
    public static final int settingsReportIcon = R.drawable.settings_report_icon;
    public static final int skoda = R.drawable.skoda;
    public static final int soundReportIcon = R.drawable.sound_report_icon;
    public static final int speedCamera = R.drawable.speed_camera;
    public static final int speedCameraAlt = R.drawable.speed_camera_alt;
    public static final int speedCameraAlt2 = R.drawable.speed_camera_alt2;
    public static final int speedCameraMarker = R.drawable.speed_camera_marker;
    public static final int speedControl = R.drawable.speed_control;
    public static final int speedControlAlias = R.drawable.speed_control_alias;
    public static final int speedControlAlt = R.drawable.speed_control_alt;
    public static final int speedControlMarker = R.drawable.speed_control_marker;
    public static final int statisticalSpeedCamera = R.drawable.statistical_speed_camera;
    public static final int statisticalSpeedCameraAlias = R.drawable.statistical_speed_camera_alias;
    public static final int stoppedVehicle = R.drawable.stopped_vehicle;
    public static final int stoppedVehicleAlt = R.drawable.stopped_vehicle_alt;
    public static final int straight = R.drawable.straight;
    public static final int straightNext = R.drawable.straight_next;
    public static final int trackDone = R.drawable.track_done;
    public static final int trackTodo = R.drawable.track_todo;
    public static final int trafficLightSpeedCamera = R.drawable.traffic_light_speed_camera;
    public static final int turnBack = R.drawable.turn_back;
    public static final int turnBackNext = R.drawable.turn_back_next;
    public static final int turnLeft = R.drawable.turn_left;
    public static final int turnLeftNext = R.drawable.turn_left_next;
    public static final int turnRight = R.drawable.turn_right;
    public static final int turnRightNext = R.drawable.turn_right_next;
    public static final int turnSharplyLeft = R.drawable.turn_sharply_left;
    public static final int turnSharplyLeftNext = R.drawable.turn_sharply_left_next;
    public static final int turnSharplyRight = R.drawable.turn_sharply_right;
    public static final int turnSharplyRightNext = R.drawable.turn_sharply_right_next;
    public static final int turnSlightlyLeft = R.drawable.turn_slightly_left;
    /**
     * turnSlightlyNext carries no direction in its name, matching turn_slightly_next, so
     * turnSlightlyLeft and turnSlightlyRight share this one Next field.
     */
    public static final int turnSlightlyNext = R.drawable.turn_slightly_next;
    public static final int turnSlightlyRight = R.drawable.turn_slightly_right;
    public static final int tutorialImage = R.drawable.tutorial_image;
    public static final int undercover = R.drawable.undercover;
    public static final int undercoverAlias = R.drawable.undercover_alias;
    public static final int undercoverAlt = R.drawable.undercover_alt;
    public static final int undercoverMarker = R.drawable.undercover_marker;
    /**
     * The fields stay in alphabetical order of field name through to vw, with the ic_ names
     * sorting under i, so a new drawable binding can be placed by its name.
     */
    public static final int vw = R.drawable.vw;
}
