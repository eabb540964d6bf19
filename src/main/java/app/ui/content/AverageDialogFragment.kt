/*
 * Shows a dialog for one average value, chosen by range, with an image, a title and a subtitle. It
 * also shows a text picked from the average and an OK button that closes it. newInstance must be
 * used so the value reaches the dialog through its arguments.
 */
package app.ui.content

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resources2.R
import app.ui.helpers.ReadingFormatter

class AverageDialogFragment : DialogFragment() {

    companion object {

        /**
         * The value is stored under the same key that average reads back, so it survives the
         * fragment being recreated.
         */
        fun newInstance(avg: Float): AverageDialogFragment {
            val fragment = AverageDialogFragment()
            val args = Bundle()
            args.putFloat("AVG_STYLE", avg)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read once, on first use; missing arguments give 0, which falls into the lowest range.
     */
    private val average by lazy {
        arguments?.getFloat("AVG_STYLE", 0f) ?: 0f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //remove title of dialog
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Gives the window a transparent background so only the inflated layout is drawn, and
            // drops the dialog's title bar.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.dialog_average, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kotlin ranges are closed, so boundary values are shared and the first match wins. For
        // example, 25.0 takes the first branch and 35.0 the second. The first branch puts the
        // formatted value in the title; the others use a level title and put the value in the
        // subtitle. Negative values, NaN and values above Int.MAX_VALUE match no branch and keep
        // the layout's default image and texts.
        when (average.toDouble()) {
            in 0.0..25.0 -> {
                requireView().findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.avg_level_low)
                requireView().findViewById<TextView>(R.id.aboutTitle).text = getString(R.string.about_content_average_back_value,
                    ReadingFormatter.instance.formatTenthsFloat(average))
                requireView().findViewById<TextView>(R.id.aboutSubtitle).text = getString(R.string.about_content_average_back_1)
            }
            in 25.0..35.0 -> {
                requireView().findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.avg_level_low)
                requireView().findViewById<TextView>(R.id.aboutTitle).text = getString(R.string.t20)
                requireView().findViewById<TextView>(R.id.aboutSubtitle).text = getString(R.string.about_content_average_back_value,
                    ReadingFormatter.instance.formatTenthsFloat(average))
            }
            in 35.0..65.0 -> {
                requireView().findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.avg_level_medium)
                requireView().findViewById<TextView>(R.id.aboutTitle).text = getString(R.string.t21)
                requireView().findViewById<TextView>(R.id.aboutSubtitle).text = getString(R.string.about_content_average_back_value,
                    ReadingFormatter.instance.formatTenthsFloat(average))
            }
            in 65.0..99.0 -> {
                requireView().findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.avg_level_high)
                requireView().findViewById<TextView>(R.id.aboutTitle).text = getString(R.string.t22)
                requireView().findViewById<TextView>(R.id.aboutSubtitle).text = getString(R.string.about_content_average_back_value,
                    ReadingFormatter.instance.formatTenthsFloat(average))
            }
            in 99.0..Int.MAX_VALUE.toDouble() -> {
                requireView().findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.avg_level_top)
                requireView().findViewById<TextView>(R.id.aboutTitle).text = getString(R.string.t23)
                requireView().findViewById<TextView>(R.id.aboutSubtitle).text = getString(R.string.about_content_average_back_value,
                    ReadingFormatter.instance.formatTenthsFloat(average))
            }
        }
        // This runs whatever branch was taken, using a string resource that ReadingFormatter picks
        // from the average.
        requireView().findViewById<TextView>(R.id.aboutContent_1).text = getString(ReadingFormatter.instance.colorResForTemperature(average))
        requireView().findViewById<Button>(R.id.tempOKButton).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
