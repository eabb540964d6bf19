package geo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.poi.StaticPoi;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import poi2.BasePoi;
import poi2.PoiInfo;

/**
 * Reads the simulator's POI list: a JSON array of objects with id, type, lat, lon and optional
 * course and speed_limit, each becoming a StaticPoi.
 */
public final class PoiParser {

    private PoiParser() {
    }

    public static List<PoiInfo> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<PoiInfo> pois = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            BasePoi poi = new StaticPoi(item.getLong("type"), null, item.optInt("speed_limit", 0));
            poi.setId(item.getLong("id"));
            poi.setCourse(item.optInt("course", 0));
            ILocation location = new YanosikLocation("Simulator", item.getDouble("lat"), item.getDouble("lon"));
            poi.setLocation(location);
            pois.add(poi);
        }
        return pois;
    }
}
