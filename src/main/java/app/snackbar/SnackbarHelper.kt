package app.snackbar

import android.app.Activity
import app.resources2.ColorRes
import de.keyboardsurfer.android.widget.crouton.Configuration
import de.keyboardsurfer.android.widget.crouton.Crouton
import de.keyboardsurfer.android.widget.crouton.Style as CroutonStyle

class SnackbarHelper {

    private var currentSnackbar: Crouton? = null

    /**
     * Wyświetla komunikat typu Snackbar
     * @param activity Aktywność na której ma zostać wyświetlony komunikat
     * @param style Styl komunikatu
     */
    fun showSnackbar(
        activity: Activity,
        messageId: Int,
        style: Style
    ) = showSnackbarWithDuration(
        activity,
        messageId,
        style
    )

    /**
     * Duration defaults to SHORT; showSnackbar never passes any other value.
     */
    fun showSnackbarWithDuration(
        activity: Activity,
        messageId: Int,
        style: Style,
        duration: Duration = Duration.SHORT
    ) {
        // Any earlier snackbar gets cancel() before the field is overwritten, so only the newest one is
        // held here.
        currentSnackbar?.cancel()

        currentSnackbar = Crouton.makeText(
            activity,
            messageId,
            buildStyle(style)
        ).apply {
            setConfiguration(
                Configuration.Builder()
                    .setDuration(duration.millis)
                    .build()
            )
            show()
        }
    }

    fun showText(
        activity: Activity,
        text: String,
        style: Style
    ) = showTextWithDuration(activity, text, style)

    fun showTextWithDuration(
        activity: Activity,
        text: String,
        style: Style,
        duration: Duration = Duration.SHORT
    ) {
        currentSnackbar?.cancel()

        currentSnackbar = Crouton.makeText(
            activity,
            text,
            buildStyle(style)
        ).apply {
            setConfiguration(Configuration.Builder().setDuration(duration.millis).build())
            show()
        }
    }

    /**
     * The when is exhaustive, so a new Style needs its own colour branch here.
     */
    private fun buildStyle(style: Style) = when (style) {
        Style.NORMAL -> CroutonStyle.Builder().setBackgroundColor(
            ColorRes.snackbarNormal
        ).build()
        Style.ERROR -> CroutonStyle.Builder().setBackgroundColor(
            ColorRes.snackbarError
        ).build()
    }

    enum class Style {
        ERROR, NORMAL
    }

    /**
     * Values are milliseconds handed to setDuration(): SHORT is 3000 (3 s), LONG is 5000 (5 s).
     */
    enum class Duration(val millis: Int) {
        SHORT(3000), LONG(5000)
    }
}
