/*
 * Message kinds; SnackbarHelper2 gives SUCCESS and ERROR a background colour and INFO none.
 */
package app.snackbar;

public enum SnackbarType {
    SUCCESS, INFO, ERROR
}
