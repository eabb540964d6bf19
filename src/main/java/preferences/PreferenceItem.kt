/*
 * One preferences entry: an optional fragment class, a title resource and a click action.
 */
package preferences

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

data class PreferenceItem(
        val cls: KClass<out Fragment>?,
        val titleRes: Int,
        val action: () -> Boolean = DefaultAction) {
    /**
     * A single shared object, so default items compare equal.
     */
    private object DefaultAction: () -> Boolean {
        override fun invoke() = false
    }
}
