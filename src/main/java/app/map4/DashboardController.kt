/*
 * Sets out what a dashboard host exposes: its card bottom sheet, the bottom navigation view, a
 * mutable listener list that fragments join and leave, and a panel reset. Listeners receive the
 * sheet view, its new state and the navigation view.
 */
package app.map4

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView

/**
 * Interface for controlling the dashboard's bottom sheet behavior.
 */
interface DashboardController {
    val bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>
    val bottomNavigationView: BottomNavigationView
    val bottomSheetListeners: MutableList<BottomSheetListener>

    fun resetPanels()

    interface BottomSheetListener {
        fun onBottomSheetStateChanged(
            bottomSheet: View,
            state: Int,
            bottomNavigationView: BottomNavigationView,
        )
    }
}
