package app.etx.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType

/** Stores a list column as JSON text. */
open class ListConverter<T>(private val token: TypeToken<List<T>>) {
    fun fromList(list: List<T>): String = Gson().toJson(list, token.type)
    fun toList(json: String): List<T> = Gson().fromJson(json, token.type)
}

class MakeConverter : ListConverter<EtxMake>(object : TypeToken<List<EtxMake>>() {})
class ModlevoneConverter : ListConverter<EtxModlevone>(object : TypeToken<List<EtxModlevone>>() {})
class ModelConverter : ListConverter<EtxModel>(object : TypeToken<List<EtxModel>>() {})
class TypeConverter : ListConverter<EtxType>(object : TypeToken<List<EtxType>>() {})
