/*
 * Fetch and clear operations that VehicleDataPresenter implements; each fetch below makes takes an
 * id from the level above it.
 */
package ui.vehicle

import app.resources2.BasePresenter

interface VehicleDataActions: BasePresenter {

    fun fetchModel(makeId: Long)
    fun fetchModlevone(modelId: Long)
    fun fetchMakes(hidden: Boolean = false)
    fun fetchType(modlevoneId: Long)
    fun clearDatabase()
}
