/*
 * Holds the inputs of an insurance calculation and is Java Serializable, so every non-null field
 * value must itself be serializable when an instance is written.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.model.Duration
import app.model.ProductType
import java.io.Serializable

data class CalculationData(
    val insuranceStartTime: Long,
    val insuranceDuration: Duration,
    val vehicleFinancing: VehicleFinancing?,

    val calculationVehicleInfo: CalculationVehicleInfo,
    val ownerData: SubjectData?,
    val userData: SubjectData?,
    val coOwner: SubjectData?,
    val productType: ProductType?
) : Serializable
