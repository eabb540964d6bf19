/*
 * Forwards text to the item button's setValue so callers can set its displayed value.
 */
@file:JvmName("CustomItemButtonKt")

package app.ui.helpers

import pl.lorletix.mobi.android.vwfs.views.CustomItemButton

internal fun setItemText(view: CustomItemButton, text: String) {
    view.setValue(text)
}
