/*
 * Asks the user for a star rating and routes the result by score. Four stars or more open the app
 * store via AppStoreHelper, while one to three stars reveal a comment field whose text goes to the
 * host's RatingListener. The rating field holds the current whole-star value. updateSubmitState
 * rebuilds the submit button, description text and comment visibility from it after each change.
 * The listener is taken from the Context in onAttach, so a host that does not implement
 * RatingListener gets no callback.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resources2.R
import app.ui.helpers.AppStoreHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class RatingDialogFragment : DialogFragment() {

    /**
     * Implemented by the hosting context to receive low ratings together with the typed comment.
     */
    interface RatingListener {
        fun onRatingSubmitted(stars: Int, message: String?)
    }

    private var listener: RatingListener? = null
    /**
     * Whole stars selected, with 0 meaning nothing chosen yet; it drives every branch in
     * updateSubmitState and onSubmitClick.
     */
    private var rating = 0

    private fun openStoreRating() {
        AppStoreHelper.openAppStore()
    }

    private fun onRatingChanged(ratingView: RatingBar, newValue: Float, fromUser: Boolean) {
        // Fractional values are truncated toward zero, so 3.5 becomes 3 and lands on the comment
        // path.
        rating = newValue.toInt()
        updateSubmitState()
    }

    private fun onSubmitClick(view: View) {
        // High ratings skip both the listener and the comment; in either branch the dialog closes
        // afterwards.
        if (rating >= 4) {
            openStoreRating()
        } else {
            listener?.onRatingSubmitted(rating, requireView().findViewById<TextInputEditText>(
                R.id.dial_rating_text).text.toString())
        }
        dismiss()
    }

    private fun hideCommentField() {
        requireView().findViewById<TextInputLayout>(R.id.dial_rating_text_layout).visibility = View.GONE
        requireView().findViewById<Button>(R.id.dial_rating_submit).setText(R.string.rating_feedback)
    }

    private fun showCommentField() {
        requireView().findViewById<TextInputLayout>(R.id.dial_rating_text_layout).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.dial_rating_submit).setText(R.string.send)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun updateSubmitState() {
        if (rating != 0) {
            with(requireView().findViewById<Button>(R.id.dial_rating_submit)) {
                alpha = 1.0f
                isEnabled = true
            }
            // Ratings 1 to 5 index rating_description from 0, so rating 3 reads element 2.
            requireView().findViewById<TextView>(R.id.dial_rating_description).text =
                resources.getStringArray(R.array.rating_description)[rating - 1]
        } else {
            with(requireView().findViewById<Button>(R.id.dial_rating_submit)) {
                alpha = 0.2f
                isEnabled = false
            }
            requireView().findViewById<TextView>(R.id.dial_rating_description).text = ""
        }
        // Only ratings 1 to 3 show the comment field with a send label; 0 and 4 or more hide it
        // and relabel the button with rating_feedback.
        if (rating != 0 && rating < 4) {
            showCommentField()
        } else {
            hideCommentField()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null when the host does not implement RatingListener, so a low-rating submit
        // then reports to no one.
        listener = context as? RatingListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_rating, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once before the listeners are attached, so the dialog opens with submit disabled
        // and no description while rating is 0.
        updateSubmitState()

        val ratingStars = view.findViewById<RatingBar>(R.id.dial_rating_star)
        ratingStars.setOnRatingBarChangeListener { ratingBar, ratingValue, fromUser ->
            onRatingChanged(ratingBar, ratingValue, fromUser)
        }

        val submitButton = view.findViewById<Button>(R.id.dial_rating_submit)
        submitButton.setOnClickListener(::onSubmitClick)

        val cancelButton = view.findViewById<Button>(R.id.dial_rating_cancel)
        cancelButton.setOnClickListener(::onCancelClick)

        val ratingText = view.findViewById<TextInputEditText>(R.id.dial_rating_text)
        ratingText.requestFocus()
    }
}
