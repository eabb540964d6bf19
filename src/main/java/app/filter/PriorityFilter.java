/*
 * Thins out crowded items. It sorts a copy of the input by a fixed priority taken from each item's
 * flags, highest first. Then, among items whose POI type is in sameGroupIds, it drops any
 * lower-priority item whose rounded distance to a higher-priority one is under 300. Flags missing
 * from the table count as priority 0. The result is the sorted copy, so callers get the items
 * reordered rather than in input order.
 */
package app.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import poi2.PoiInfo;

public class PriorityFilter implements ItemFilter {

    /**
     * Maps a flags value to its priority, where a higher number wins; the comparator and the
     * thinning loop both read it.
     */
    private static Map<Long, Integer> priorities = new HashMap<Long, Integer>();

    private static final List<Long> sameGroupIds;

    static Map getPriorities() {
        return priorities;
    }

    static {
        priorities.put(262145L, 12);
        priorities.put(131073L, 11);
        priorities.put(1048577L, 7);
        priorities.put(4194305L, 9);

        priorities.put(2097153L, 6);
        priorities.put(8388609L, 8);

        priorities.put(524289L, 10);

        // Only items with POI type 1 take part in the distance check; all other items only get
        // sorted.
        sameGroupIds = Collections.unmodifiableList(Arrays.asList(1L));
    }

    @Override
    public List<PoiInfo> filter(List<PoiInfo> items) {
        List<PoiInfo> filtered = new ArrayList<PoiInfo>(items);
        List<PoiInfo> toRemove = new ArrayList<PoiInfo>();

        // highest priority first
        Collections.sort(filtered, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo o1, PoiInfo o2) {
                Integer priority1, priority2;

                priority1 = (Integer) getPriorities().get(o1.getFlags());
                priority2 = (Integer) getPriorities().get(o2.getFlags());

                if (priority1 == null) {
                    priority1 = 0;
                }

                if (priority2 == null) {
                    priority2 = 0;
                }

                // Returning 1 when priority1 is lower gives descending order. Collections.sort is
                // stable, so items with equal priority keep their input order.
                if (priority1 < priority2) {
                    return 1;
                } else if (priority1 > priority2) {
                    return -1;
                }
                return 0;
            }
        });

        PoiInfo current, next;
        int priority1, priority2;

        // within the group, drop lower-priority items closer than 300 to a higher-priority one
        for (int i = 0; i < filtered.size(); i++) {
            current = filtered.get(i);
            if (!sameGroupIds.contains(current.getPoiType())) {
                continue;
            }
            for (int j = i + 1; j < filtered.size(); j++) {

                next = filtered.get(j);
                if (!sameGroupIds.contains(next.getPoiType())) {
                    continue;
                }

                Integer p1 = priorities.get(current.getFlags());
                Integer p2 = priorities.get(next.getFlags());

                priority1 = (p1 == null) ? 0 : p1;
                priority2 = (p2 == null) ? 0 : p2;

                // Equal priorities never remove each other. An item already queued for removal
                // still acts as current and can remove items below it. Example: flags 262145
                // (priority 12) at distance 250 from flags 131073 (priority 11) removes the second
                // item; at distance 300 it stays.
                if (priority1 > priority2) {
                    // Skips the distance computation for items that are already queued.
                    if (!toRemove.contains(next)) {
                        if (current.getLocation().roundedDistanceTo(next.getLocation()) < 300) {
                            toRemove.add(next);
                        }
                    }
                }
            }
        }

        // Removal waits until both loops finish, so the indices stay valid while they run;
        // removeAll matches items by equals.
        filtered.removeAll(toRemove);

        return filtered;
    }
}
