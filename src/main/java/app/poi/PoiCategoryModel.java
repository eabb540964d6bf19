/*
 * Builds a categorized poi whose category resource id is found from the type bits in its flags.
 * fromModel passes the model type's flag to the constructor, which shifts it above the low marker
 * bit 4. getCategory looks that type back up in a static table.
 */
package app.poi;

import java.util.HashMap;
import java.util.Map;

import app.resources2.ResourceIds4;

import poi2.BasePoi;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class PoiCategoryModel extends BasePoi implements CategorizedPoiInfo {

    // resource id for each category flag bit
    private static Map<Long, Integer> categoryByFlag = new HashMap<>();

    static {
        // The keys are the single bits 1L << 16 through 1L << 32, seventeen entries, each mapped
        // to the categoryFlag resource with the same bit number.
        categoryByFlag.put(65536L, ResourceIds4.categoryFlag16);
        categoryByFlag.put(131072L, ResourceIds4.categoryFlag17);
        categoryByFlag.put(262144L, ResourceIds4.categoryFlag18);
        categoryByFlag.put(524288L, ResourceIds4.categoryFlag19);
        categoryByFlag.put(1048576L, ResourceIds4.categoryFlag20);
        categoryByFlag.put(2097152L, ResourceIds4.categoryFlag21);
        categoryByFlag.put(4194304L, ResourceIds4.categoryFlag22);
        categoryByFlag.put(8388608L, ResourceIds4.categoryFlag23);
        categoryByFlag.put(16777216L, ResourceIds4.categoryFlag24);
        categoryByFlag.put(33554432L, ResourceIds4.categoryFlag25);
        categoryByFlag.put(67108864L, ResourceIds4.categoryFlag26);
        categoryByFlag.put(134217728L, ResourceIds4.categoryFlag27);
        categoryByFlag.put(268435456L, ResourceIds4.categoryFlag28);
        categoryByFlag.put(536870912L, ResourceIds4.categoryFlag29);
        categoryByFlag.put(1073741824L, ResourceIds4.categoryFlag30);
        categoryByFlag.put(2147483648L, ResourceIds4.categoryFlag31);
        categoryByFlag.put(4294967296L, ResourceIds4.categoryFlag32);
    }

    /**
     * @param poi_type typ klasyfikowanej categorii
     */
    public PoiCategoryModel(long poi_type) {
        // flaga podtypu, klasyfikacji
        flags = 4 | (poi_type << 16);
    }

    public static BasePoi fromModel(app.poi.model.UndercoverPoi categoryPoi) {
        // The value from getFlag becomes poi_type; for example, 1 gives flags of 4 | 65536 =
        // 65540.
        BasePoi poi = new PoiCategoryModel(categoryPoi.getPoiType().getFlag());
        ILocation loc = new YanosikLocation("AcmeNewModel");
        loc.setLatitude(categoryPoi.getPosition().getLatitude());
        loc.setLongitude(categoryPoi.getPosition().getLongitude());
        poi.setLocation(loc);
        poi.setId(categoryPoi.getId());
        return poi;
    }

    @Override
    public int getCategory() {
        // Shifting getExtraBits() left by 16 rebuilds a key in the table's form: 2 gives 131072,
        // which maps to categoryFlag17.
        long flag = getExtraBits() << 16;
        // A value with no entry makes get return null, and unboxing that null to int throws
        // NullPointerException.
        return categoryByFlag.get(flag);
    }
}
