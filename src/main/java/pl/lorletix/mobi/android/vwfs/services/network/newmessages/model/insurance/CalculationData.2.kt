/*
 * Converts insurance calculation data between the Session2 message and CalculationData in both
 * directions, handing nested parts to the vehicle, subject and financing converters. Each field
 * pairs with one fixed message field (deadline, mode, alpha, beta, first, second, third, limit),
 * so both functions must change together.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Session2
import app.model.Duration
import app.model.ProductType

fun Session2.fromProto() = CalculationData(
    insuranceStartTime = deadline,
    insuranceDuration = Duration.fromCode(mode),
    vehicleFinancing = alpha?.fromProto(),
    calculationVehicleInfo = CalculationVehicleInfo.Factory.fromProto(beta),
    ownerData = SubjectData.Factory.fromProto(first),
    userData = SubjectData.Factory.fromProto(second),
    coOwner = SubjectData.Factory.fromProto(third),
    productType = ProductType.fromCode(limit)
)

/**
 * The owner, user, co-owner and productType are written only when non-null, so otherwise those
 * message fields keep their defaults.
 */
fun CalculationData.toProto() = Session2().also {
    it.deadline = insuranceStartTime
    it.mode = insuranceDuration.code
    it.alpha = vehicleFinancing?.toProto()
    it.beta = CalculationVehicleInfo.Factory.toProto(calculationVehicleInfo)
    if (ownerData != null) it.first = SubjectData.Factory.toProto(ownerData)
    if (userData != null) it.second = SubjectData.Factory.toProto(userData)
    if (coOwner != null) it.third = SubjectData.Factory.toProto(coOwner)
    if (productType != null) it.limit = productType.code
}
