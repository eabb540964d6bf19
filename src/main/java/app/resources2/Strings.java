package app.resources2;

/** Strings the code reads by name; each one is the generated R value. */
public final class Strings {
    public static final int textToHighlight = R.string.textToHighlight;
}
