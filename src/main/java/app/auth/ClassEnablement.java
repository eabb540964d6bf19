/*
 * Keeps a static table of per-class enable flags, seeded with two message classes, and answers
 * checks through a lazily created singleton. The table is static, so every instance reads and
 * writes the same flags. Classes absent from the table count as enabled, and setEnabled cannot add
 * new keys.
 */
package app.auth;

import java.util.HashMap;
import java.util.Map;

import app.messages3.ReportRequest;
import app.messages3.StatusRequest;

public class ClassEnablement {

    private static ClassEnablement instance;

    private static Map<Class, Boolean> enabledByClass = new HashMap<>();

    static {
        enabledByClass.put(StatusRequest.class, true);
        enabledByClass.put(ReportRequest.class, true);
    }

    private ClassEnablement() {
    }

    public static ClassEnablement getInstance() {

        if (instance == null) {
            instance = new ClassEnablement();
        }

        return instance;
    }

    public boolean isRegistered(Class cls) {
        return enabledByClass.containsKey(cls);
    }

    public boolean isEnabled(Class cls) {
        if (isRegistered(cls)) {
            return enabledByClass.get(cls);
        } else {
            return true;
        }

    }

    public void setEnabled(Class cls, boolean value) {
        if (enabledByClass.containsKey(cls)) {
            enabledByClass.put(cls, value);
        }
    }

}
