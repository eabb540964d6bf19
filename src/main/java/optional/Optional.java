/*
 * Abstract value holder whose package-private constructor limits subclasses to this package;
 * absent() returns the shared empty instance.
 */
package optional;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {
    public abstract T or(T defaultValue);

    public static <T> Optional<T> absent() {
        return Absent.withType();
    }

    Optional() {
    }
}
