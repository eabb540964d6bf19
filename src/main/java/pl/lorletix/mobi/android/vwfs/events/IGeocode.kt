/*
 * Declares a geocoded point that can travel as a Parcelable or be serialized. It provides title
 * and subtitle text, an optional location, and flags for custom start, waypoint and customized
 * points.
 */
package pl.lorletix.mobi.android.vwfs.events

import android.os.Parcelable
import java.io.Serializable
import pl.lorletix.libraries.events.model.ILocation

interface IGeocode : Parcelable, Serializable {

    fun isCustomStartPoint() : Boolean
    fun getTitle(maxLen: Int = 7) : String
    fun getSubtitle(showDistance: Boolean = true, separator: String = " \u2022 ") : String
    fun getLocation(): ILocation?
    fun isWayPoint() : Boolean
    fun isCustomized() : Boolean
}
