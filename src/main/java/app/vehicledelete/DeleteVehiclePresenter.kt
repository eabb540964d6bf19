/*
 * Adds to the base presenter a load call that starts the vehicle deletion.
 */
package app.vehicledelete

import app.resources2.BasePresenter

interface DeleteVehiclePresenter: BasePresenter {

    fun load()
}
