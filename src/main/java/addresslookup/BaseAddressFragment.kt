package addresslookup

import android.widget.EditText
import app.ui.helpers.addTextChangedListener

abstract class BaseAddressFragment : AddressFragment() {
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
            // Cursor moved to the end because setText resets it.
            editText.setSelection(editText.text!!.length)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
