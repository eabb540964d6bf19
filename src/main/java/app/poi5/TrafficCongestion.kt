/*
 * Serializable congestion record exposed as a PointInfo, where x, y and z return geometryId, speed
 * and congestionType. It converts to and from Dimensions by mapping those three fields to width,
 * height and mode.
 */
package app.poi5

import app.proto.Dimensions

data class TrafficCongestion(val geometryId: Int, val speed: Int, val congestionType: Int) : model2.PointInfo, java.io.Serializable {
    override val x get() = geometryId
    override val y get() = speed
    override val z get() = congestionType


    companion object Factory {
        fun create(data: Dimensions) = TrafficCongestion(data.width, data.height, data.mode)
    }

    fun toData(): Dimensions {
        val data = Dimensions()
        data.width = geometryId
        data.height = speed
        data.mode = congestionType
        return data
    }
}
