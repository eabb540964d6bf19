/*
 * Builds a VehicleLookupMessage from one of three constructors: by Aztec code, by VIN and
 * registration number with mileage and an optional vehicle id, or with headers only.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.VehicleLookupMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class VehicleLookupRequest : TokenRequest {
    val aztec: String?
    private val vehicleId: Long?
    val vin: String?
    val registrationNumber: String?
    val mileage: Long

    constructor(aztec: String) {
        this.aztec = aztec
        vehicleId = null
        vin = null
        registrationNumber = null
        mileage = 0
    }

    constructor(vehicleId: Long?, vin: String, regNumber: String, mileage: Long) {
        aztec = null
        this.vehicleId = vehicleId
        this.vin = vin
        this.registrationNumber = regNumber
        this.mileage = mileage
    }

    constructor() {
        aztec = null
        vehicleId = null
        vin = null
        registrationNumber = null
        mileage = 0
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = VehicleLookupMessage()
        request.header = HeaderProvider().buildHeaders(requestName)

        // The Aztec code wins when set. The VIN branch needs both VIN and registration number,
        // which only the second constructor sets. The empty constructor falls through to a message
        // that carries only headers.
        if (aztec != null) {
            request.setAztec(aztec)
        } else if (vin != null && registrationNumber != null) {
            request.setVin(vin)
            request.setRegistrationNumber(registrationNumber)
            request.setMileage(mileage)
            // A null vehicle id leaves that field unset on the message.
            vehicleId?.let {
                request.setVehicleId(it)
            }
        }

        return request
    }
}
