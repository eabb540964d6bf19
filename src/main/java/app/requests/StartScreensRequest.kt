/*
 * Parses a StartScreensMessage into a StartScreenStatus and a list of StartScreen models. Both
 * properties are lateinit, so reading either before parse completes throws
 * UninitializedPropertyAccessException.
 */
package app.requests

import app.auth.ProtobufResponse
import app.messages2.StartScreensMessage
import onboarding.StartScreenStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.StartScreen
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.toStartScreen

class StartScreensRequest : ProtobufResponse() {
    lateinit var status: StartScreenStatus
    lateinit var startScreens: List<StartScreen>

    override fun parse(bytes: ByteArray) {
        val proto = StartScreensMessage.parseFrom(bytes)
        status = StartScreenStatus.fromCode(proto.status)
        // Each proto entry is converted through toStartScreen, keeping the server order.
        startScreens = proto.startScreens.map { it.toStartScreen() }
    }
}
