/*
 * Presenter contract that adds a vehicle data request to BasePresenter.
 */
package vehicle2

import app.resources2.BasePresenter

interface Contract : BasePresenter {
    fun requestVehicleData()
}
