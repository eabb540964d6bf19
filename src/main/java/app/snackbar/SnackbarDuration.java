/*
 * Two display lengths that SnackbarHelper2 maps onto Snackbar length constants.
 */
package app.snackbar;

public enum SnackbarDuration {
    LONG, SHORT
}
