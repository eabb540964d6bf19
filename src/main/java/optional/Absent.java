/*
 * One shared instance stands for an empty Optional of any type, is compared by identity and stays
 * unique across serialization.
 */
package optional;

final class Absent<T> extends Optional<T> {
    static final Absent<Object> INSTANCE = new Absent<Object>();

    /**
     * One instance serves every T because it holds no value.
     */
    static <T> Optional<T> withType() {
        return (Optional<T>) INSTANCE;
    }

    private Absent() {
    }

    public T or(T defaultValue) {
        return Preconditions.requireNonNullWithMessage(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return 2040732332;
    }

    public String toString() {
        return "Optional.absent()";
    }

    /**
     * Deserialization hands back INSTANCE, so identity-based equals still holds for restored
     * objects.
     */
    private Object readResolve() {
        return INSTANCE;
    }
}
