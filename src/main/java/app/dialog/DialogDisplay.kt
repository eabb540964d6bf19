/*
 * Contract for objects that show themselves as a dialog through a FragmentManager.
 */
package app.dialog

import androidx.fragment.app.FragmentManager

interface DialogDisplay {
    fun showDialog(fragmentManager: FragmentManager)
}
