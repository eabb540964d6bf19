/*
 * Holds the outcome of one request: the request, a typed response, or an error reply in
 * errorResponse. A transport failure leaves both response fields null, and equality covers all
 * three fields.
 */
package app.net

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse

class NetworkResponse<T : ProtobufRequest, R : ProtobufResponse> constructor(private val request: T?, val response: R?, val errorResponse: ProtobufResponse? = null) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NetworkResponse<*, *>) return false

    if (request != other.request) return false
    if (response != other.response) return false
    if (errorResponse != other.errorResponse) return false

    return true
  }

  /**
   * Null fields hash as 0, since Kotlin's hashCode on a null receiver returns 0.
   */
  override fun hashCode() = (31 * (this.request.hashCode()) + response.hashCode()) * 31 + (errorResponse?.hashCode() ?: 0)

  override fun toString(): String {
    return "NetworkResponse(request=$request, response=$response, errorResponse=$errorResponse)"
  }

}
