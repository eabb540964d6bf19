/*
 * What the presenter needs from its view. selectedId is matched against make ids, checkBox chooses
 * between all makes and VW group makes, and every list arrives as (id, displayName) pairs.
 */
package ui.vehicle

import com.google.android.material.checkbox.MaterialCheckBox

import java.lang.ref.WeakReference

interface VehicleDataView {

    val selectedId: Long?
    val checkBox: WeakReference<out MaterialCheckBox?>?
    fun showMakes(makes: List<Pair<Long, String>>)
    fun showModels(models: List<Pair<Long, String>>)
    fun showModlevones(modlevones: List<Pair<Long, String>>)
    fun showTypes(types: List<Pair<Long, String>>)
    fun setLoading(isLoading: Boolean)

}
