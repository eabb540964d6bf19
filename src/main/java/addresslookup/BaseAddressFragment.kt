/*
 * Gives address subclasses two helpers: a post-code mask that rewrites the input as two
 * characters, a dash and the rest, and a view's vertical offset inside an ancestor. onDestroyView
 * only defers to its parent.
 */
package addresslookup

import android.view.View
import android.widget.EditText
import app.ui.helpers.addTextChangedListener

abstract class BaseAddressFragment : AddressFragment() {
    /**
     * All dashes are stripped, and one dash is inserted after the first two characters. For
     * example, "12345" becomes "12-345", and the cursor moves to the end.
     */
    protected fun bindPostCodeMask(editText: EditText) = editText.addTextChangedListener { s, before ->
        if (s!!.length > 2 && s.length != before) {
            val text = buildString {
                s.forEach {
                    if (!it.equals('-', true))
                        append(it)
                }
            }
            val part1 = text.subSequence(0, 2)
            val part2 = if (text.length > 2)
                text.subSequence(2, text.length)
            else ""
            editText.setText("$part1-$part2")
            editText.setSelection(editText.text!!.length)
        }
    }

    /** The view's distance from the top of ancestor, for scrolling ancestor to it. */
    protected fun offsetIn(ancestor: View, view: View): Int {
        // Adds the top of each view while walking up the parent chain. If ancestor is not in that
        // chain, the sum runs up to the root.
        var y = 0
        var v: View? = view
        while (v != null && v !== ancestor) {
            y += v.top
            v = v.parent as? View
        }
        return y
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
