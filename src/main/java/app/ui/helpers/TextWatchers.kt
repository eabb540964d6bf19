/*
 * Adapts a two-argument callback to Android's TextWatcher, leaving the before and after hooks
 * empty and forwarding only onTextChanged.
 */
package app.ui.helpers

import android.text.Editable
import android.text.TextWatcher

internal class TextWatchers {

  /**
   * Each call returns a new watcher, which the caller attaches to and detaches from the view.
   */
  fun textChangedWatcher(onTextChanged: (CharSequence?, Int) -> Unit): TextWatcher =
      TextChangeListener(onTextChanged)

  private class TextChangeListener(
      private val onChanged: (CharSequence?, Int) -> Unit
  ) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, length: Int) {
      // reports the number of replaced characters
      onChanged(charSequence, before)
    }
  }
}
