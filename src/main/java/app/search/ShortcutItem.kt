/*
 * Holds a shortcut's drawable icon, display title and ShortcutType category.
 */
package app.search

import androidx.annotation.DrawableRes

class ShortcutItem(
    @DrawableRes val iconRes: Int,
    val title: String,
    val type: ShortcutType
)
