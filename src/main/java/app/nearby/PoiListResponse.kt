/*
 * Decodes a protobuf `SampleList` payload into `VwfsPoi` objects. `pois` stays empty until `parse`
 * runs, and each parse replaces the whole list.
 */
package app.nearby

import app.auth.ProtobufResponse
import app.messages2.SampleList
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

class PoiListResponse : ProtobufResponse()
{
    var pois : List<VwfsPoi> = emptyList()
        private set

    override fun parse(bytes : ByteArray)
    {
        val protoPois = SampleList.parseFrom(bytes).items
        pois = protoPois.map()
        {
            VwfsPoi.Factory.fromProto(it)
        }
    }
}
