/*
 * Contract a parent fragment implements so a child can enable or disable it through setEnabled.
 */
package app.ui.content

interface RefreshToggle {
    fun setEnabled(enabled: Boolean)
}
