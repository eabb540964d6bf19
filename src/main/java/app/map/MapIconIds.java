/*
 * A static lookup from numeric ids to icon resources, plus a set of ids marked as extra. Both
 * tables are built once in the static initializer and are only read after that.
 */
package app.map;

import android.util.SparseArray;

import app.resources.IconRes;

import java.util.HashSet;
import java.util.Set;

public class MapIconIds {
    private static final SparseArray<Integer> iconIds;
    private static final Set<Integer> extraIconIds;

    static {
        iconIds = new SparseArray<Integer>() {{
            int selectedIcon = IconRes.iconLowH;
            // Keys 4 and 348 share the same icon resource.
            put(4, selectedIcon);
            put(9, IconRes.iconI);
            put(25, IconRes.iconJ);
            put(26, IconRes.iconK);
            put(27, IconRes.iconM);
            put(28, IconRes.iconO);
            put(31, IconRes.iconN);
            put(85, IconRes.iconL);
            put(117, IconRes.iconF);
            put(147, IconRes.iconG);
            put(551, IconRes.iconLowN);
            put(347, IconRes.iconLowE);
            put(348, selectedIcon);
            put(131, IconRes.iconLowY);
            put(292, IconRes.iconQ);
            put(290, IconRes.iconE);
            put(29, IconRes.iconLowK);
            put(30, IconRes.iconLowD);
        }};
        extraIconIds = new HashSet<Integer>() {{
           add(Integer.valueOf(131));
           add(Integer.valueOf(353));
        }};
    }

    /**
     * Returns null for an id with no entry. For example, getIconId(353) is null even though
     * isExtraIcon(353) is true.
     */
    public static Integer getIconId(int id) {
        return iconIds.get(Integer.valueOf(id));
    }

    /**
     * 131 is the only id that has both an icon entry and the extra mark.
     */
    public static boolean isExtraIcon(int id) {
        return extraIconIds.contains(Integer.valueOf(id));
    }
}
