/*
 * Holds one serialized analytics request as raw bytes, with an optional id that defaults to null.
 */
package app.push.analytics

class PushRecord (
    val requestId: Int? = null,
    val request: ByteArray,
)
