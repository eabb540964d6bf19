package optional;

public final class Preconditions {
    /**
     * The message goes through String.valueOf, so a null message becomes "null".
     */
    public static void checkArgument(boolean b, Object obj) {
        if (!b) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    /**
     * The message is only formatted when the check fails, so passing checks cost nothing extra.
     */
    public static void checkArgumentWithFormat(boolean b, String format, int i) {
        if (!b) {
            throw new IllegalArgumentException(TemplateFormatter.format(format, Integer.valueOf(i)));
        }
    }

    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }

    public static <T> T requireNonNullWithMessage(T t, Object obj) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(String.valueOf(obj));
    }

    public static void checkState(boolean b, Object obj) {
        if (!b) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }
}
