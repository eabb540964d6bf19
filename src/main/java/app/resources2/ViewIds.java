package app.resources2;

/** View ids the code reads by name; each one is the generated R value. */
public final class ViewIds {
    public static final int backButton = R.id.backButton;
    public static final int buttonRegister = R.id.buttonRegister;
    public static final int close_button = R.id.close_button;
    public static final int confirmButton = R.id.confirmButton;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int inputEmail = R.id.inputEmail;
    public static final int inputName = R.id.inputName;
    public static final int inputPassword = R.id.inputPassword;
    public static final int inputPasswordAgain = R.id.inputPasswordAgain;
    public static final int inputPhone = R.id.inputPhone;
    public static final int message_text = R.id.message_text;
    public static final int resend_button = R.id.resend_button;
    public static final int titleText = R.id.titleText;
}
