/*
 * Receives the outcome of a vehicle request: the response paired with its request, or a failure.
 */
package app.offer.request

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse

interface RequestCallback {

    fun onSuccess(request: ProtobufRequest, response: ProtobufResponse)

    fun onFail()
}
