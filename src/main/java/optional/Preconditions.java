/*
 * Static guards that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * when a check fails; most build the message with String.valueOf.
 */
package optional;

public final class Preconditions {
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // A null errorMessage becomes the text "null" rather than causing another failure.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentWithFormat(boolean expression, String format, int arg) {
        if (!expression) {
            // The int is boxed and handed to TemplateFormatter with the format, so the message is
            // built only when the check fails.
            throw new IllegalArgumentException(TemplateFormatter.format(format, Integer.valueOf(arg)));
        }
    }

    /**
     * Returning the argument lets the check sit inline in an assignment.
     */
    public static <T> T requireNonNull(T reference) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException();
    }

    public static <T> T requireNonNullWithMessage(T reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
