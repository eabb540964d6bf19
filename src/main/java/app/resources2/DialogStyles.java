package app.resources2;

/** Styles the code reads by name; each one is the generated R value. */
public final class DialogStyles {
    public static final int alert = R.style.alert;
    public static final int alertDialog = R.style.alertDialog;
    public static final int alertDialogTheme = R.style.alertDialogTheme;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int messageDialogTheme = R.style.messageDialogTheme;
}
