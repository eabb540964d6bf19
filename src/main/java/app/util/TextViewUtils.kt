/*
 * Assigns text only when it differs, skipping redundant TextView updates.
 */
package app.util

import android.widget.TextView

fun TextView.setTextIfChanged(text: String) {
    if (this.text != text) {
        this.text = text
    }
}
