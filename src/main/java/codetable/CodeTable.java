/*
 * Maps codes 1 to 8 to fixed integers held in a static table filled once at class load.
 */
package codetable;

import java.util.HashMap;
import java.util.Map;

public class CodeTable {
    static Map<Integer, Integer> table = new HashMap<>();

    static {
        table.put(1, 35);
        table.put(2, 72);
        table.put(3, 106);
        table.put(4, 41);
        table.put(5, 33);
        table.put(6, 91);
        table.put(7, 83);
        table.put(8, 26);
    }

    public static int lookup(int code) {
        // Unknown codes, such as 9, give 0; the null check avoids unboxing a missing entry.
        if (table.get(code) != null) {
            return table.get(code);
        }
        return 0;
    }
}
