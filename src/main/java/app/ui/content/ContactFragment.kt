/*
 * Shows a contact screen whose title text is passed through HighlightHelper and whose two email
 * addresses are underlined and clickable. onCreateView inflates the layout, onViewCreated styles
 * the views and wires the listeners, and each click passes the address text to sendEmail, which
 * opens a chooser for the mail intent. The view getters go through requireView, so they work only
 * while the fragment has a view.
 */
package app.ui.content

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R
import app.ui.helpers.HighlightTextHelper as HighlightHelper
import android.widget.TextView

class ContactFragment : Fragment() {
    /**
     * Each getter runs findViewById on every access instead of caching the view.
     */
    private val titleTextView: TextView get() = requireView().findViewById(R.id.titleTextView)
    private val emailTextView1: TextView get() = requireView().findViewById(R.id.emailTextView1)
    private val emailTextView2: TextView get() = requireView().findViewById(R.id.emailTextView2)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard_more_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleTextView = titleTextView
        // context!! throws if the fragment is detached; during onViewCreated it is attached.
        titleTextView.text = HighlightHelper.highlightText(context!!, titleTextView.text.toString())

        // OR-ing the flag adds underlining and keeps any paint flags already set.
        emailTextView1.paintFlags = emailTextView1.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        emailTextView2.paintFlags = emailTextView2.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The text is read when the click happens, so the address sent is whatever the view shows
        // then.
        emailTextView1.setOnClickListener { sendEmail(emailTextView1.text.toString()) }
        emailTextView2.setOnClickListener { sendEmail(emailTextView2.text.toString()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendEmail(to: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            type = "text/plain"
            data = Uri.parse("mailto:${to}")
        }
        startActivity(Intent.createChooser(intent, "Wyślij e-mail"))
    }
}
