/*
 * Registers a vehicle by packing its registration number, VIN, mileage, production year and brand
 * id into a SessionRecord, with the headers in detail and an optional end offset.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.SessionRecord
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class VehicleRegistrationRequest(private val registrationNumber: String, private val vin: String,
                                 private val mileage: Long, private val productionYear: Int,
                                 private val brandId: Long) : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    var requestOffset = 0L

    /**
     * Registration number goes to title, VIN to comment, mileage to start timestamp, production
     * year to priority and brand id to size.
     */
    override fun buildMessage(): ApiRequest {
        val request = SessionRecord()
        request.detail = HeaderProvider().buildHeaders(requestName)
        request.setTitle(registrationNumber)
        request.setComment(vin)
        request.setStartOffset(mileage)
        request.setPriority(productionYear)
        request.setSizeBytes(brandId)

        // requestOffset defaults to 0, which counts as unset; only a non-zero value assigned
        // before buildMessage is written as the end offset.
        if (requestOffset != 0L) {
            request.setEndOffset(requestOffset)
        }

        return request
    }

}
