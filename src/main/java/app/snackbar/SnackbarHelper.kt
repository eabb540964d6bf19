package app.snackbar

import android.app.Activity
import app.resources2.ColorRes
import x7.b_2
import x7.f_2

class SnackbarHelper {

    private var currentSnackbar: b_2? = null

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
        // Any earlier snackbar gets m() before the field is overwritten, so only the newest one is
        // held here.
        currentSnackbar?.m()

        currentSnackbar = b_2.w(
            activity,
            messageId,
            buildStyle(style)
        ).apply {
            z(
                x7.a_2.b_2()
                    .e(duration.millis)
                    .d()
            )
            B()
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
        currentSnackbar?.m()

        currentSnackbar = b_2.x(
            activity,
            text,
            buildStyle(style)
        ).apply {
            z(x7.a_2.b_2().e(duration.millis).d())
            B()
        }
    }

    /**
     * The when is exhaustive, so a new Style needs its own colour branch here.
     */
    private fun buildStyle(style: Style) = when (style) {
        Style.NORMAL -> f_2.b_2().A(
            ColorRes.snackbarNormal
        ).z()
        Style.ERROR -> f_2.b_2().A(
            ColorRes.snackbarError
        ).z()
    }

    enum class Style {
        ERROR, NORMAL
    }

    /**
     * Values are milliseconds handed to e(): SHORT is 3000 (3 s), LONG is 5000 (5 s).
     */
    enum class Duration(val millis: Int) {
        SHORT(3000), LONG(5000)
    }
}
