package suncalc

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

/**
 * Official sunrise and sunset (zenith 90.833 degrees) at the given coordinates, by the almanac
 * algorithm; the times come back in [timeZone], or null where the sun does not rise or set that day.
 */
class SunTimesCalculator(private val coordinates: Coordinates, private val timeZone: TimeZone) {

    fun getSunrise(date: Calendar): Calendar? = compute(date, true)

    fun getSunset(date: Calendar): Calendar? = compute(date, false)

    fun getSunriseForDate(date: Calendar): Calendar? = compute(date, true)

    private fun compute(date: Calendar, rising: Boolean): Calendar? {
        val lngHour = coordinates.longitude / 15
        val t = date.get(Calendar.DAY_OF_YEAR) + ((if (rising) 6 else 18) - lngHour) / 24
        val m = 0.9856 * t - 3.289
        val l = normalize(m + 1.916 * sin(rad(m)) + 0.020 * sin(rad(2 * m)) + 282.634, 360.0)
        var ra = normalize(deg(atan(0.91764 * tan(rad(l)))), 360.0)
        ra = (ra + floor(l / 90) * 90 - floor(ra / 90) * 90) / 15
        val sinDec = 0.39782 * sin(rad(l))
        val cosDec = cos(asin(sinDec))
        val cosH = (cos(rad(90.833)) - sinDec * sin(rad(coordinates.latitude))) /
                (cosDec * cos(rad(coordinates.latitude)))
        if (cosH > 1 || cosH < -1) return null
        val h = (if (rising) 360 - deg(acos(cosH)) else deg(acos(cosH))) / 15
        val ut = normalize(h + ra - 0.06571 * t - 6.622 - lngHour, 24.0)

        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utc.clear()
        utc.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        utc.timeInMillis += (ut * 3_600_000).toLong()
        return Calendar.getInstance(timeZone).apply { timeInMillis = utc.timeInMillis }
    }

    private fun normalize(value: Double, range: Double) = ((value % range) + range) % range

    private fun rad(deg: Double) = Math.toRadians(deg)

    private fun deg(rad: Double) = Math.toDegrees(rad)
}
