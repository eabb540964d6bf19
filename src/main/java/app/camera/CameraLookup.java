/*
 * Translates the long event ids of road warnings into app resource codes, colors, labels and
 * enable switches, using static tables filled once when the class loads. Lookups run in two
 * stages: a long id goes through mainCodeOf, iconCodeOf, labelOf, enabledOf or speedLimit, and the
 * int ResourceIds2 code that mainCodeOf returns is the key for alias, unitOf, classOf and flagOf.
 * When a full id has no entry, mainCodeOf and iconCodeOf fall back to tables keyed only by the
 * id's lower 16 bits, which shortId exposes; baseId gives the bits above them. A missing key
 * yields a default in some lookups and a NullPointerException from unboxing in others.
 */
package app.camera;

import java.util.HashMap;
import java.util.Map;

import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds4;

import app.tracking.RoadEventType;

/**
 * All members are static, and only the static block writes the tables, so callers use the class
 * without creating an instance.
 */
@SuppressWarnings("WeakerAccess")
public class CameraLookup {

    /*Master lookup for all id's*/

    private static Map<Long,Integer> mainCodes = new HashMap<>();
    /**
     * Read only by speedLimit; id 131_073 is the only key, so every other id gets -1 there.
     */
    private static final Map<Long,Integer> speedLimits = new HashMap<>();

    /**
     * Fallback for mainCodeOf, keyed by the lower 16 bits of an id rather than the full id; its
     * values are ResourceIds2 codes.
     */
    private static Map<Long,Integer> subtypeCodes = new HashMap<>();
    /**
     * Uses the same lower-16-bit keys as subtypeCodes, but holds ResourceIds4 icon codes for the
     * iconCodeOf fallback.
     */
    private static Map<Long,Integer> shortCodes = new HashMap<>();
    /**
     * Display text per full id, read by labelOf; some ids here, such as 131_088 and 262_160, have
     * no mainCodes entry.
     */
    private static Map<Long,String> labels = new HashMap<>();
    /**
     * Icon code per full id for iconCodeOf; it has keys that mainCodes lacks, for example 262_148
     * and 536_870_916.
     */
    private static Map<Long,Integer> iconCodes = new HashMap<>();
    /**
     * Keyed by ResourceIds2 code, not by long id, and read by unitOf, which has no default for
     * absent codes.
     */
    private static Map<Integer,Integer> unitCodes = new HashMap<>();
    private static Map<Integer,Integer> ruleCodes = new HashMap<>();
    /**
     * Read by alias; codes without an entry pass through unchanged.
     */
    private static Map<Integer,Integer> aliases = new HashMap<>();
    /**
     * Runs the other way from mainCodes, from a ResourceIds2 code back to a long id.
     */
    private static Map<Integer,Long> regionCodes = new HashMap<>();
    /**
     * Flag color per ResourceIds2 code for flagOf, which falls back to ColorRes.neutral.
     */
    private static Map<Integer,Integer> flagCodes = new HashMap<>();
    /**
     * Read by enabledOf, where absent ids count as enabled, so only the false entries change the
     * outcome.
     */
    private static Map<Long,Boolean> enabledFlags = new HashMap<>();
    /**
     * Marker resource per ResourceIds2 code for classOf; several codes share one marker, for
     * example stoppedVehicle uses accidentMarker.
     */
    private static Map<Integer,Integer> classCodes = new HashMap<>();
    /**
     * Event type per long id; the key 4L has no upper bits, so its baseId is 0 and its shortId is
     * 4.
     */
    private static Map<Long, RoadEventType> warningTypes;

    static {

        // 131_073 is 2 * 65_536 + 1, so shortId gives 1 and baseId gives 2; the same split applies
        // to each long key below.
        speedLimits.put(131_073L,500);

        // Keys are full ids; an id missing here falls through mainCodeOf to subtypeCodes by its
        // lower 16 bits.
        mainCodes.put(4_194_305L, ResourceIds2.accident);
        mainCodes.put(262_145L, ResourceIds2.speedCamera);
        mainCodes.put(1_048_577L, ResourceIds2.danger);
        mainCodes.put(131_073L,ResourceIds2.speedControl);
        mainCodes.put(2_097_153L,ResourceIds2.stoppedVehicle);
        mainCodes.put(16_777_217L,ResourceIds2.undercover);
        mainCodes.put(8_388_609L,ResourceIds2.roadworks);
        mainCodes.put(524_289L,ResourceIds2.inspection);
        mainCodes.put(131_074L,ResourceIds2.speedCamera);
        mainCodes.put(262_146L,ResourceIds2.speedCamera);
        mainCodes.put(524_290L,ResourceIds2.statisticalSpeedCamera);
        mainCodes.put(131_080L,ResourceIds2.sectionSpeedCamera);
        mainCodes.put(131_076L,ResourceIds2.skoda);
        mainCodes.put(33_554_436L,ResourceIds2.vw);
        mainCodes.put(65_540L,ResourceIds2.undercover);
        mainCodes.put(67_108_868L,ResourceIds2.motorcycle);
        mainCodes.put(1_048_580L,ResourceIds2.opel);
        mainCodes.put(8_388_612L,ResourceIds2.fiat);
        mainCodes.put(16_777_220L,ResourceIds2.alfa);
        mainCodes.put(134_217_732L,ResourceIds2.audi);
        mainCodes.put(268_435_460L,ResourceIds2.bmw);
        mainCodes.put(4_194_308L,ResourceIds2.ford);
        mainCodes.put(1_073_741_828L,ResourceIds2.hyundai);
        mainCodes.put(524_292L,ResourceIds2.kia);
        mainCodes.put(2_097_156L,ResourceIds2.peugeot);

        /*Enabled Flags*/
        enabledFlags.put(131_076L,true);
        // 33_554_436 maps to ResourceIds2.vw in mainCodes, so its other lookups still resolve
        // while enabledOf(33_554_436) is false.
        enabledFlags.put(33_554_436L,false);
        enabledFlags.put(65_540L,true);
        enabledFlags.put(67_108_868L,true);
        enabledFlags.put(1_048_580L,true);
        enabledFlags.put(8_388_612L,true);
        enabledFlags.put(16_777_220L,false);
        enabledFlags.put(134_217_732L,true);
        enabledFlags.put(268_435_460L,false);
        enabledFlags.put(4_194_308L,false);
        enabledFlags.put(1_073_741_828L,true);
        enabledFlags.put(524_292L,true);
        enabledFlags.put(2_097_156L,true);

        /*Subtype Codes*/
        subtypeCodes.put((long)0x1,ResourceIds2.danger);
        // Keys here are lower-16-bit values: id 262_148 has no mainCodes entry, 262_148 & 0xFFFF
        // is 4, so mainCodeOf returns ResourceIds2.undercover.
        subtypeCodes.put((long)0x2,ResourceIds2.speedCamera);
        subtypeCodes.put((long)0x8,ResourceIds2.sectionSpeedCamera);
        subtypeCodes.put((long)0x4,ResourceIds2.undercover);



        /*Icon Codes*/
        iconCodes.put(4_194_305L, ResourceIds4.accident);
        // Full-id keys take precedence over shortCodes; 524_290 maps to the general speedCamera
        // icon even though mainCodes gives it statisticalSpeedCamera.
        iconCodes.put(262_145L, ResourceIds4.speedCamera);
        iconCodes.put(1_048_577L, ResourceIds4.danger);
        iconCodes.put(131_073L,ResourceIds4.speedControl);
        iconCodes.put(2_097_153L,ResourceIds4.stoppedVehicle);
        iconCodes.put(16_777_217L,ResourceIds4.undercover);
        iconCodes.put(8_388_609L,ResourceIds4.roadworks);
        iconCodes.put(524_289L,ResourceIds4.inspection);
        iconCodes.put(131_074L,ResourceIds4.speedCamera);
        iconCodes.put(262_146L,ResourceIds4.speedCamera);
        iconCodes.put(524_290L,ResourceIds4.speedCamera);
        iconCodes.put(131_080L,ResourceIds4.sectionSpeedCamera);
        iconCodes.put(131_076L,ResourceIds4.undercover);
        iconCodes.put(33_554_436L,ResourceIds4.undercover);
        iconCodes.put(65_540L,ResourceIds4.undercover);
        iconCodes.put(67_108_868L,ResourceIds4.undercover);
        iconCodes.put(1_048_580L,ResourceIds4.undercover);
        iconCodes.put(8_388_612L,ResourceIds4.undercover);
        iconCodes.put(16_777_220L,ResourceIds4.undercover);
        iconCodes.put(134_217_732L,ResourceIds4.undercover);
        iconCodes.put(268_435_460L,ResourceIds4.undercover);
        iconCodes.put(4_194_308L,ResourceIds4.undercover);
        iconCodes.put(1_073_741_828L,ResourceIds4.undercover);
        iconCodes.put(524_292L,ResourceIds4.undercover);
        iconCodes.put(2_147_483_652L,ResourceIds4.undercover);
        iconCodes.put(536_870_916L,ResourceIds4.undercover);
        iconCodes.put(2_097_156L,ResourceIds4.undercover);
        iconCodes.put(262_148L,ResourceIds4.undercover);

        /*Short codes, keyed by the lower 16 bits of the id*/
        shortCodes.put(0x1L,ResourceIds4.danger);
        // An id such as 196_610 (3 * 65_536 + 2) with no iconCodes entry gets the speedCamera icon
        // here, because its lower 16 bits are 2.
        shortCodes.put(0x2L,ResourceIds4.speedCamera);
        shortCodes.put(0x8L,ResourceIds4.sectionSpeedCamera);
        shortCodes.put(0x4L,ResourceIds4.undercover);

        /*Rule Codes*/
        ruleCodes.put(ResourceIds2.accident,ResourceIds2.accidentAlt);
        ruleCodes.put(ResourceIds2.speedCamera,ResourceIds2.speedCameraAlt);
        ruleCodes.put(ResourceIds2.danger,ResourceIds2.dangerAlt);
        ruleCodes.put(ResourceIds2.speedControl,ResourceIds2.speedControlAlt);
        ruleCodes.put(ResourceIds2.stoppedVehicle,ResourceIds2.stoppedVehicleAlt);
        ruleCodes.put(ResourceIds2.undercover,ResourceIds2.undercoverAlt);
        ruleCodes.put(ResourceIds2.roadworks,ResourceIds2.roadworksAlt);
        ruleCodes.put(ResourceIds2.inspection,ResourceIds2.inspectionAlt);

        /*Aliases Codes*/
        aliases.put(ResourceIds2.speedControl,ResourceIds2.speedControlAlias);
        /*Replaces the speed camera rule set above*/
        ruleCodes.put(ResourceIds2.speedCamera,ResourceIds2.speedCameraAlt2);
        aliases.put(ResourceIds2.undercover,ResourceIds2.undercoverAlias);
        aliases.put(ResourceIds2.inspection,ResourceIds2.inspectionAlias);
        aliases.put(ResourceIds2.statisticalSpeedCamera,ResourceIds2.statisticalSpeedCameraAlias);

        /*Class Codes*/
        classCodes.put(ResourceIds2.accident,ResourceIds2.accidentMarker);
        // Keys are the ResourceIds2 codes that mainCodeOf returns, so a long id reaches its marker
        // as classOf(mainCodeOf(id)).
        classCodes.put(ResourceIds2.speedCamera,ResourceIds2.speedCameraMarker);
        classCodes.put(ResourceIds2.danger,ResourceIds2.dangerMarker);
        classCodes.put(ResourceIds2.speedControl,ResourceIds2.speedControlMarker);
        classCodes.put(ResourceIds2.stoppedVehicle,ResourceIds2.accidentMarker);
        classCodes.put(ResourceIds2.undercover,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.roadworks,ResourceIds2.dangerMarker);
        classCodes.put(ResourceIds2.inspection,ResourceIds2.inspectionMarker);
        classCodes.put(ResourceIds2.trafficLightSpeedCamera,ResourceIds2.speedCameraMarker);
        classCodes.put(ResourceIds2.sectionSpeedCamera,ResourceIds2.speedCameraMarker);
        classCodes.put(ResourceIds2.statisticalSpeedCamera,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.skoda,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.vw,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.otherVehicle,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.motorcycle,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.opel,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.fiat,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.alfa,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.audi,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.bmw,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.ford,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.hyundai,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.kia,ResourceIds2.undercoverMarker);
        classCodes.put(ResourceIds2.peugeot,ResourceIds2.undercoverMarker);

        /*Region codes*/
        regionCodes.put(ResourceIds2.accident,4_194_305L);
        // These keys are ResourceIds2 codes and the values are long ids.
        regionCodes.put(ResourceIds2.speedCamera,262_145L);
        regionCodes.put(ResourceIds2.danger,1_048_577L);
        regionCodes.put(ResourceIds2.speedControl,131_073L);
        regionCodes.put(ResourceIds2.stoppedVehicle,2_097_153L);
        // undercover maps to 4L here, whose lower 16 bits match those of ids such as 131_076,
        // rather than to 16_777_217 as in mainCodes.
        regionCodes.put(ResourceIds2.undercover,4L);
        regionCodes.put(ResourceIds2.roadworks,8_388_609L);
        regionCodes.put(ResourceIds2.inspection,524_289L);
        regionCodes.put(ResourceIds2.speedCamera,131_074L);
        regionCodes.put(ResourceIds2.trafficLightSpeedCamera,262_146L);
        regionCodes.put(ResourceIds2.sectionSpeedCamera,131_080L);
        regionCodes.put(ResourceIds2.statisticalSpeedCamera,524_290L);

        /*Flag Codes*/
        flagCodes.put(ResourceIds2.accident,ColorRes.accidentFlag);
        // danger and roadworks get speedCameraFlag, while accident, speedControl and others get
        // accidentFlag; codes with no entry here get ColorRes.neutral from flagOf.
        flagCodes.put(ResourceIds2.speedCamera,ColorRes.speedCameraFlag);
        flagCodes.put(ResourceIds2.danger,ColorRes.speedCameraFlag);
        flagCodes.put(ResourceIds2.speedControl,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.stoppedVehicle,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.undercover,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.roadworks,ColorRes.speedCameraFlag);
        flagCodes.put(ResourceIds2.inspection,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.otherSpeedCamera,ColorRes.speedCameraFlag);
        flagCodes.put(ResourceIds2.sectionSpeedCamera,ColorRes.speedCameraFlag);
        flagCodes.put(ResourceIds2.statisticalSpeedCamera,ColorRes.accidentFlag);

        flagCodes.put(ResourceIds2.skoda,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.vw,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.otherVehicle,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.motorcycle,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.opel,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.fiat,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.alfa,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.audi,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.bmw,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.ford,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.hyundai,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.kia,ColorRes.accidentFlag);
        flagCodes.put(ResourceIds2.peugeot,ColorRes.accidentFlag);

        /*Unit codes*/
        unitCodes.put(ResourceIds2.accident,ColorRes.accident);
        // Unlike flagCodes there is no fallback: unitOf on any code without an entry here throws.
        unitCodes.put(ResourceIds2.speedCamera,ColorRes.speedCamera);
        unitCodes.put(ResourceIds2.danger,ColorRes.danger);
        unitCodes.put(ResourceIds2.speedControl,ColorRes.speedControl);
        unitCodes.put(ResourceIds2.stoppedVehicle,ColorRes.accident);
        unitCodes.put(ResourceIds2.undercover,ColorRes.undercover);
        unitCodes.put(ResourceIds2.roadworks,ColorRes.danger);
        unitCodes.put(ResourceIds2.inspection,ColorRes.inspection);
        unitCodes.put(ResourceIds2.trafficLightSpeedCamera,ColorRes.speedCamera);
        unitCodes.put(ResourceIds2.sectionSpeedCamera,ColorRes.speedCamera);
        unitCodes.put(ResourceIds2.statisticalSpeedCamera,ColorRes.neutral);
        unitCodes.put(ResourceIds2.skoda,ColorRes.undercover);
        unitCodes.put(ResourceIds2.vw,ColorRes.undercover);
        unitCodes.put(ResourceIds2.otherVehicle,ColorRes.undercover);
        unitCodes.put(ResourceIds2.motorcycle,ColorRes.undercover);
        unitCodes.put(ResourceIds2.opel,ColorRes.undercover);
        unitCodes.put(ResourceIds2.fiat,ColorRes.undercover);
        unitCodes.put(ResourceIds2.alfa,ColorRes.undercover);
        unitCodes.put(ResourceIds2.audi,ColorRes.undercover);
        unitCodes.put(ResourceIds2.bmw,ColorRes.undercover);
        unitCodes.put(ResourceIds2.ford,ColorRes.undercover);
        unitCodes.put(ResourceIds2.hyundai,ColorRes.undercover);
        unitCodes.put(ResourceIds2.kia,ColorRes.undercover);
        unitCodes.put(ResourceIds2.peugeot,ColorRes.undercover);

        /*Label types*/
        labels.put(4_194_305L,"WYPADEK");
        // Only ids with an entry get readable text; labelOf builds a fallback string for the rest.
        labels.put(262_145L,"FOTORADAR DYNAMICZNY");
        labels.put(1_048_577L,"ZAGROZENIE");
        labels.put(131_073L,"KONTROLA PREDKOSCI");
        labels.put(2_097_153L,"ZATRZYMANY POJAZD");
        labels.put(16_777_217L,"NIEOZNAKOWANY");
        labels.put(8_388_609L,"PRACE DROGOWE");
        labels.put(524_289L,"INSPEKCJA");
        labels.put(131_074L,"FOTORADAR STACJONARNY");
        labels.put(262_146L,"FOTORADAR NA SWIATLACH");
        labels.put(524_290L,"FOTORADAR STATYSTYCZNY");
        labels.put(131_088L,"ADVERT POI");
        labels.put(262_160L,"ADVERT POI");
        labels.put(131_080L,"SECTION_SPEED_CAMERA_POI");

        // The ids from here on all have 4 in their lower 16 bits; for example 16_777_220 is 256 *
        // 65_536 + 4, so baseId gives 256.
        labels.put(16_777_220L,"ALFA");
        labels.put(134_217_732L,"AUDI");
        labels.put(268_435_460L,"BMW");
        labels.put(8_388_612L,"FIAT");
        labels.put(4_194_308L,"FORD");
        labels.put(1_073_741_828L,"HYUNDAI");
        labels.put(65_540L,"INNY");
        labels.put(524_292L,"KIA");
        labels.put(536_870_916L,"MERCEDES");
        labels.put(2_147_483_652L,"MITSUBISHI");
        labels.put(67_108_868L,"MOTOCYKL");
        labels.put(1_048_580L,"OPEL");
        labels.put(2_097_156L,"PEUGEOT");
        labels.put(262_148L,"RENAULT");
        labels.put(131_076L,"SKODA");
        labels.put(33_554_436L,"VW");

        /*Warnings type lookup map*/
        warningTypes = new HashMap<>();
        warningTypes.put(4_194_305L, RoadEventType.ACCIDENT);
        warningTypes.put(262_145L,RoadEventType.SPEED_CAMERA);
        warningTypes.put(1_048_577L,RoadEventType.DANGER);
        warningTypes.put(131_073L,RoadEventType.SPEED_CONTROL);
        warningTypes.put(2_097_153L,RoadEventType.STOPPED_VEHICLE);
        warningTypes.put(16_777_217L,RoadEventType.UNDERCOVER);
        warningTypes.put(8_388_609L,RoadEventType.ROADWORKS);
        warningTypes.put(524_289L,RoadEventType.INSPECTION);
        warningTypes.put(131_074L,RoadEventType.SPEED_CAMERA);
        warningTypes.put(524_290L,RoadEventType.SPEED_CAMERA);
        warningTypes.put(262_146L,RoadEventType.TRAFFIC_LIGHT_SPEED_CAMERA);
        // Key 4L is a bare lower-16-bit value with baseId 0; since the lookup is by exact key, a
        // full id such as 131_076 does not match it.
        warningTypes.put(4L,RoadEventType.UNDERCOVER);

    }

/**
 * Returns the aliases entry for code when there is one, otherwise code unchanged, so calling it on
 * a code without an alias changes nothing.
 */
public static int alias(int code){
        return aliases.get(code) != null ? aliases.get(code) : code;
}

/**
 * Unboxes the map value directly, so a code with no unitCodes entry throws NullPointerException
 * instead of returning a default.
 */
public static int unitOf(int code){
        return unitCodes.get(code);
}

/**
 * Unboxes the same way as unitOf: a code with no classCodes entry throws NullPointerException.
 */
public static int classOf(int code){
        return classCodes.get(code);
}

/**
 * Keeps only the lower 16 bits before the lookup; throws NullPointerException when those bits are
 * not 1, 2, 4 or 8.
 */
private static int shortCodeOf(long source){
        // 0x00000000FFFF is 65_535, which selects bits 0 to 15.
        long mask = 0x00000000FFFF;
        return shortCodes.get(source & mask);
}

/**
 * Works like shortCodeOf but reads subtypeCodes, so it returns ResourceIds2 codes; lower bits
 * other than 1, 2, 4 or 8 throw NullPointerException.
 */
private static int subtypeOf(long source){
        long mask = 0x00000000FFFF;
        return subtypeCodes.get(source & mask);
}

/**
 * Returns 500 only for the exact id 131_073; every other id gets -1, which marks an id that has no
 * entry.
 */
public static int speedLimit(long source){

        if(speedLimits.containsKey(source)){
                return speedLimits.get(source);
        }

        return -1;
}

    /*Lower 16 bits of the id*/
    public static long shortId(long source){
        // For example 131_073 & 0xFFFF = 1, and 2_147_483_652 & 0xFFFF = 4.
        long mask = 0x00000000FFFF;
        return source & mask;
    }

/**
 * Tries the full id first and only then the lower-16-bit table, so a full-id entry always wins; an
 * id with neither throws, for example 131_088 masks to 16, which shortCodes lacks.
 */
public static int iconCodeOf(long code){
        return iconCodes.get(code) == null ? shortCodeOf(code) : iconCodes.get(code);
}

public static String labelOf(long code){

        String value = labels.get(code);

        // Never returns null: an unknown id such as 5 yields the text unknown number 5.
        return value == null ?"unknown number "+code : value;
}

/**
 * The arithmetic right shift by 16 drops the lower 16 bits that shortId keeps; 131_073 >> 16 = 2,
 * and a negative id stays negative.
 */
public static long baseId(long code){
        return code >> 16;
}

/**
 * Follows the same two-step order as iconCodeOf but returns ResourceIds2 codes; its result is the
 * key that alias, unitOf, classOf and flagOf take.
 */
public static int mainCodeOf(long code){
    return mainCodes.get(code) == null ? subtypeOf(code) : mainCodes.get(code);
}

/**
 * Falls back to ColorRes.neutral for codes without a flag entry, so unlike unitOf it does not
 * throw on unknown codes.
 */
public static int flagOf(int code){
        return flagCodes.get(code) != null ? flagCodes.get(code) : ColorRes.neutral;
}

/**
 * Absent ids default to true; the boxed result is never null because every stored value and the
 * default are non-null.
 */
public static Boolean enabledOf(long code){
        return enabledFlags.get(code) == null ? true : enabledFlags.get(code);
}

}
