package app.etx.db

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType

/** Rows of EtxDatabase: one list per id (the make list under id 0). */
data class MakeEntity(val id: Long, val etxMakes: List<EtxMake>)

data class EtxModlevoneEntity(val id: Long, val etxModlevones: List<EtxModlevone>) {
    fun toEtxModlevones(): List<EtxModlevone> = etxModlevones
}

data class EtxModelEntity(val id: Long, val etxModels: List<EtxModel>) {
    fun toEtxModels(): List<EtxModel> = etxModels
}

data class EtxTypeEntity(val id: Long, val etxTypes: List<EtxType>) {
    fun toEtxTypes(): List<EtxType> = etxTypes
}
