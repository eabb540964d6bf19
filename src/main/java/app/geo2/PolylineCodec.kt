/*
 * Encodes and decodes paths in the encoded polyline format. Each coordinate is scaled by
 * 10^precision, rounded to an integer and stored as the difference from the previous point. That
 * difference is zigzag-mapped and written as 5-bit chunks offset by 63. decode reverses this with
 * running sums, so both sides must use the same precision.
 */
package app.geo2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import kotlin.math.pow
import kotlin.math.round

object PolylineCodec {

    private fun encodeValue(value: Int): String {
        // Zigzag mapping puts the sign in bit 0: 1 becomes 2 and -1 becomes (-2).inv() = 1, so
        // small magnitudes of either sign stay short.
        var number = if (value < 0) (value shl 1).inv() else value shl 1
        return splitIntoChunks(number).map { (it + 63).toChar() }.joinToString("")
    }

    private fun splitIntoChunks(n: Int): List<Int> {
        var num = n
        val chunks = mutableListOf<Int>()
        // Chunks are emitted low 5 bits first, with 0x20 set on every chunk but the last; 100
        // gives 36 then 3, written as chars 99 and 66.
        while (num >= 0x20) {
            chunks.add((0x20 or (num and 0x1f)))
            num = num shr 5
        }
        chunks.add(num)
        return chunks
    }

    fun encode(path: List<GeoPoint>, precision: Int): String {
        val inverse = 10.0.pow(precision.toDouble())

        var lastLatitudeExponent = 0
        var lastLongitudeExponent = 0
        val result = mutableListOf<String>()

        for (point in path) {
            // round gives the nearest step, so a decoded coordinate is rounded to 10^-precision.
            val latitudeExponent = round(point.latitude * inverse).toInt()
            // At precision 6, coordinates within ±180 scale to at most 180000000, so deltas and
            // their doubled form still fit in Int.
            val longitudeExponent = round(point.longitude * inverse).toInt()

            val latitudeChunks = encodeValue(latitudeExponent - lastLatitudeExponent)
            val longitudeChunks = encodeValue(longitudeExponent - lastLongitudeExponent)

            result.add(latitudeChunks)
            result.add(longitudeChunks)

            lastLatitudeExponent = latitudeExponent
            lastLongitudeExponent = longitudeExponent
        }
        return result.joinToString("")
    }

    fun decode(encodedPath: String, precision: Int): List<GeoPoint> {
        val max = encodedPath.length
        val inverse = 10.0.pow(precision.toDouble())
        val result = ArrayList<GeoPoint>()

        var index = 0
        var latitude = 0
        var longitude = 0

        while (index < max) {
            var shift = 0
            var res = 1
            var byte: Int

            do {
                // Truncated input yields an empty path on iOS
                if (encodedPath.length < index + 1 && Platform.isIos()) {
                    return emptyList()
                }
                // Each continuation chunk yields 31 plus its payload and the last chunk yields its
                // payload minus 1; with res starting at 1 these extras cancel, so '?' gives byte
                // -1 and res 0.
                byte = encodedPath[index++].code - 63 - 1
                res += byte shl shift
                shift += 5
            } while (byte >= 0x1f)
            latitude += if ((res and 1) != 0) (res shr 1).inv() else res shr 1

            shift = 0
            res = 1

            do {
                if (encodedPath.length < index + 1 && Platform.isIos()) {
                    return emptyList()
                }
                byte = encodedPath[index++].code - 63 - 1
                res += byte shl shift
                shift += 5
            } while (byte >= 0x1f)
            longitude += if ((res and 1) != 0) (res shr 1).inv() else res shr 1

            result += GeoPointImpl(
                latitude = latitude / inverse,
                longitude = longitude / inverse
            )
        }
        return result
    }
}
