/*
 * Serializable POI value that converts to and from a StatusReport. The mapping is time to
 * timestamp, priority to code, radius to level, distance to kind and description to label, and
 * fromData reverses toData field by field.
 */
package app.poi5

import app.proto.StatusReport
import java.io.Serializable

/**
 * POI data model.
 */
class Poi(val time: Long, val priority: Int, val radius: Int, val distance: Int, val description: String) : Serializable {

    /**
     * Converts POI to data storage.
     */
    fun toData(): StatusReport {
        val poiData = StatusReport()
        poiData.timestamp = time
        poiData.code = priority
        poiData.level = radius
        poiData.kind = distance
        poiData.label = description
        return poiData
    }

    companion object {

        /**
         * Create new [Poi] from [StatusReport]
         */
        @JvmStatic
        fun fromData(poiData: StatusReport): Poi {
            return Poi(poiData.timestamp, poiData.code, poiData.level, poiData.kind, poiData.label)
        }
    }
}
