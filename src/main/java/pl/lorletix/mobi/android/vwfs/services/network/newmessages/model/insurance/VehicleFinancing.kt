/*
 * Pairs how a vehicle is financed with whether the bank owns it.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.model.FinancingWay
import java.io.Serializable

data class VehicleFinancing(
        val vehicleFinancingWay: FinancingWay,
        val isBankOwner: Boolean) : Serializable
