/*
 * Groups calculation data with make, modlevone, model and type entries, and holds no logic.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import java.io.Serializable

class OfferData(
        val calculationData: CalculationData,
        val etxMake: EtxMake,
        val etxModlevone: EtxModlevone,
        val etxModel: EtxModel,
        val etxType: EtxType
) : Serializable {
}
