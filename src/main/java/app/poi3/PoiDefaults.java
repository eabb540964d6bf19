/*
 * Holds fixed sample POI data in static lists that the static initializer fills once, when the
 * class is first used. The block builds three polygons from coordinate lists, attaches them to
 * three StaticPoi entries in the speed-camera list, and adds one AdvertPoi. The getters return
 * those same list objects, so anything a caller adds or removes changes the shared defaults. The
 * dynamic and section lists stay empty, and getDefaultRoute returns null.
 */
package app.poi3;

import java.util.ArrayList;
import java.util.List;

import app.auth.Polygon2;

import app.poi.model.AdvertPoi;
import app.poi.model.DynamicPoi;
import app.poi.model.VelveVio;
import app.poi.model.StaticPoi;
import app.poi.model.UndercoverPoi;

import app.poi9.CameraType;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class PoiDefaults {

    public static List<AdvertPoi> getAdvertPois() {
        return advertPois;
    }

    public static List<DynamicPoi> getDynamicPois() {
        return dynamicPois;
    }

    /**
     * The four list fields must be declared above the static block, because Java runs static
     * initializers in textual order and the block adds to these lists.
     */
    private static final List<DynamicPoi> dynamicPois = new ArrayList<>();

    private static final List<StaticPoi> speedCameras = new ArrayList<>();

    private static final List<AdvertPoi> advertPois = new ArrayList<>();

    private static final List<VelveVio> sectionPois = new ArrayList<>();

    /**
     * Returns null on every call, so callers must handle a missing default route.
     */
    public static UndercoverPoi getDefaultRoute() {
        return null;
    }

    /**
     * Returns the VelveVio list, which the static block leaves empty.
     */
    public static List<VelveVio> getSectionPois() {
        return sectionPois;
    }

    public static List<StaticPoi> getSpeedCameras() {
        return speedCameras;
    }

    static {
        // polygon1 gets six vertices with no repeated closing point.
        Polygon2 polygon1 = new Polygon2();
        Coordinates coordinates1 = new Coordinates(53.39785870895334, 15.032376050949097);
        polygon1.addCoordinate(coordinates1);
        Coordinates coordinates2 = new Coordinates(53.39807940904986, 15.033100247383118);
        polygon1.addCoordinate(coordinates2);
        Coordinates coordinates3 = new Coordinates(53.39960988474936, 15.030694305896759);
        polygon1.addCoordinate(coordinates3);
        Coordinates coordinates4 = new Coordinates(53.40084605952113, 15.03002643585205);
        polygon1.addCoordinate(coordinates4);
        Coordinates coordinates5 = new Coordinates(53.40080128279531, 15.028942823410034);
        polygon1.addCoordinate(coordinates5);
        Coordinates coordinates6 = new Coordinates(53.39896219798979, 15.029484629631042);
        polygon1.addCoordinate(coordinates6);

        Polygon2 polygon2 = new Polygon2();

        // polygon2 lists eight distinct vertices and then repeats the first one.
        Coordinates coordinates29 = new Coordinates(52.18807990823636, 21.046100733726405);
        polygon2.addCoordinate(coordinates29);

        Coordinates coordinates210 = new Coordinates(52.18807990823636, 21.046570393542538);
        polygon2.addCoordinate(coordinates210);

        Coordinates coordinates21 = new Coordinates(52.19018303598875, 21.04732593324675);
        polygon2.addCoordinate(coordinates21);

        Coordinates coordinates22 = new Coordinates(52.19063369327831, 21.046856273430617);
        polygon2.addCoordinate(coordinates22);

        Coordinates coordinates23 = new Coordinates(52.19268398640234, 21.048049564558102);
        polygon2.addCoordinate(coordinates23);

        Coordinates coordinates24 = new Coordinates(52.192835505058945, 21.04762623348955);
        polygon2.addCoordinate(coordinates24);

        Coordinates coordinates25 = new Coordinates(52.190354253595004, 21.046314800414766);
        polygon2.addCoordinate(coordinates25);

        Coordinates coordinates26 = new Coordinates(52.18996821769206, 21.046734990671773);
        polygon2.addCoordinate(coordinates26);

        // closes the polygon at its first point
        Coordinates coordinates27 = new Coordinates(52.18807990823636, 21.046100733726405);
        polygon2.addCoordinate(coordinates27);

        // polygon3 gets nine vertices with no repeated closing point; its first and last points
        // share a latitude but differ in longitude.
        Polygon2 polygon3 = new Polygon2();

        Coordinates coordinates31 = new Coordinates(52.188317766959656, 21.04904121257523);
        polygon3.addCoordinate(coordinates31);

        Coordinates coordinates32 = new Coordinates(52.188180059432845, 21.04904121257523);
        polygon3.addCoordinate(coordinates32);

        Coordinates coordinates33 = new Coordinates(52.1901705176655, 21.04693795339864);
        polygon3.addCoordinate(coordinates33);

        Coordinates coordinates34 = new Coordinates(52.18994518724423, 21.04674396347459);
        polygon3.addCoordinate(coordinates34);

        Coordinates coordinates36 = new Coordinates(52.19211081570135, 21.04448755435795);
        polygon3.addCoordinate(coordinates36);

        Coordinates coordinates37 = new Coordinates(52.19234865285998, 21.04469175427801);
        polygon3.addCoordinate(coordinates37);

        Coordinates coordinates39 = new Coordinates(52.19062117508194, 21.046407033606492);
        polygon3.addCoordinate(coordinates39);

        Coordinates coordinates310 = new Coordinates(52.19084650207712, 21.046631653518553);
        polygon3.addCoordinate(coordinates310);

        Coordinates coordinates311 = new Coordinates(52.188317766959656, 21.049347512455316);
        polygon3.addCoordinate(coordinates311);

        // Each StaticPoi takes the same leading value 30, a polygon, a position, a camera type and
        // a different trailing long value (8, 9 and 10). The second and third entries share one
        // position but differ in polygon and camera type.
        speedCameras.add(new StaticPoi(30, polygon1, new Coordinates(53.399332, 15.030156), CameraType.SPEED_CAMERA_STATIC, 8L));
        speedCameras.add(new StaticPoi(30, polygon2, new Coordinates(52.19024, 21.04684), CameraType.SPEED_CAMERA_STATIC, 9L));
        speedCameras.add(new StaticPoi(30, polygon3, new Coordinates(52.19024, 21.04684), CameraType.TRAFFIC_LIGHT_SPEED_CAMERA, 10L));

        Coordinates advertPosition = new Coordinates(52.435506, 16.916125);
        // The advert's polygon is passed without any coordinates added.
        Polygon2 advertPolygon = new Polygon2();

        advertPois.add(new AdvertPoi(481L, 2, advertPosition, advertPolygon, false, false, 6546564L, false, false, ""));

    }
}
