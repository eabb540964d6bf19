package app.route2

import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl

/**
 * Aggregated statistics collected over the course of a single trip.
 *
 * @property destination       Destination name.
 * @property latitude          Destination latitude.
 * @property longitude         Destination longitude.
 * @property startTime         Time when the trip began.
 * @property endTime           Time when the trip ended.
 * @property trafficLevel      Traffic level value for the trip.
 * @property distance          Total distance covered.
 * @property stops             Number of stops during the trip.
 * @property maxSpeed          Highest recorded speed.
 * @property averageSpeed      Mean speed.
 * @property hardBrakeCount    Number of hard-brake events.
 * @property hardAccelCount    Number of hard-acceleration events.
 * @property phoneUseCount     Number of phone-use detections.
 * @property sharpTurnCount    Number of sharp-turn events.
 * @property speedingCount     Number of speeding events.
 * @property idleCount         Number of idling events.
 * @property locationSamples   Geographic path sampled during the trip.
 * @property driveStyleValues  Per-sample drive-style scores.
 */
class TripSummary(
    var destination: String,
    var latitude: Double,
    var longitude: Double,
    val startTime: Long,
    val endTime: Long,
    val trafficLevel: Int,
    private val distance: Double,
    private val stops: Int,
    private val maxSpeed: Double,
    private val averageSpeed: Double,
    private val hardBrakeCount: Int,
    private val hardAccelCount: Int,
    private val phoneUseCount: Int,
    private val sharpTurnCount: Int,
    private val speedingCount: Int,
    private val idleCount: Int,
    private val locationSamples: List<GeoPointImpl>,
    private val driveStyleValues: List<Int>,
    val speedCount: Int,
    val distanceMeters: Int,
    val speeds: List<Int>,
    val averageListSpeed: Double,
    val validCount: Int,
    val ascent: Int,
    val descent: Int,
    val reroutes: Int,
    val detours: Int,
    val positions: List<GeoPointImpl>,
) {

    /**
     * Fluent builder for [TripSummary].
     * All required fields must be set before calling [build].
     */
    class Builder {
        /**
         * Every scalar starts as null so build can tell it was never set. build throws
         * NullPointerException at the first unset field in constructor order.
         */
        private var destination: String? = null
        private var latitude: Double? = null
        private var longitude: Double? = null
        private var startTime: Long? = null
        private var endTime: Long? = null
        private var trafficLevel: Int? = null
        private var distance: Double? = null
        private var stops: Int? = null
        private var maxSpeed: Double? = null
        private var averageSpeed: Double? = null
        /**
         * Eight of the fields are Int and five are Double, and build passes them by position. A
         * swapped argument still compiles, so build's argument order must track the constructor's
         * parameter order.
         */
        private var hardBrakeCount: Int? = null
        private var hardAccelCount: Int? = null
        private var phoneUseCount: Int? = null
        private var sharpTurnCount: Int? = null
        private var speedingCount: Int? = null
        private var idleCount: Int? = null
        /**
         * Only the two lists have defaults, so build never fails on them. An unset sample path or
         * style series becomes an empty list.
         */
        private var locationSamples: List<GeoPointImpl> = ArrayList()
        private var driveStyleValues: List<Int> = ArrayList()
        private var speedCount = 0
        private var distanceMeters = 0
        private var speeds: List<Int> = ArrayList()
        private var averageListSpeed = 0.0
        private var validCount = 0
        private var ascent = 0
        private var descent = 0
        private var reroutes = 0
        private var detours = 0
        private var positions: List<GeoPointImpl> = ArrayList()

        fun latitude(latitude: Double) = apply { this.latitude = latitude }
        fun longitude(longitude: Double) = apply { this.longitude = longitude }
        fun destination(destination: String) = apply { this.destination = destination }
        fun trafficLevel(trafficLevel: Int) = apply { this.trafficLevel = trafficLevel }
        fun distance(distance: Double) = apply { this.distance = distance }
        fun stops(stops: Int) = apply { this.stops = stops }
        fun averageSpeed(averageSpeed: Double) = apply { this.averageSpeed = averageSpeed }
        /**
         * The list reference is stored and handed to TripSummary unchanged. Later changes to a
         * mutable list passed here show up in the built summary.
         */
        fun locationSamples(samples: List<GeoPointImpl>) = apply { this.locationSamples = samples }
        fun driveStyleValues(styleValues: List<Int>) = apply { this.driveStyleValues = styleValues }
        fun startTime(startTime: Long) = apply { this.startTime = startTime }
        fun endTime(endTime: Long) = apply { this.endTime = endTime }
        fun maxSpeed(maxSpeed: Double) = apply { this.maxSpeed = maxSpeed }
        fun hardBrakeCount(count: Int) = apply { this.hardBrakeCount = count }
        fun hardAccelCount(count: Int) = apply { this.hardAccelCount = count }
        fun phoneUseCount(count: Int) = apply { this.phoneUseCount = count }
        fun sharpTurnCount(count: Int) = apply { this.sharpTurnCount = count }
        fun speedingCount(count: Int) = apply { this.speedingCount = count }
        fun idleCount(count: Int) = apply { this.idleCount = count }
        fun speedCount(count: Int) = apply { this.speedCount = count }
        fun distanceMeters(meters: Int) = apply { this.distanceMeters = meters }
        fun speeds(speeds: List<Int>) = apply { this.speeds = speeds }
        fun averageListSpeed(speed: Double) = apply { this.averageListSpeed = speed }
        fun validCount(count: Int) = apply { this.validCount = count }
        fun ascent(ascent: Int) = apply { this.ascent = ascent }
        fun descent(descent: Int) = apply { this.descent = descent }
        fun reroutes(count: Int) = apply { this.reroutes = count }
        fun detours(count: Int) = apply { this.detours = count }
        fun positions(positions: List<GeoPointImpl>) = apply { this.positions = positions }

        /**
         * Assembles the [TripSummary].
         *
         * @throws NullPointerException if any required field has not been set.
         */
        fun build(): TripSummary = TripSummary(
            destination!!,
            latitude!!,
            longitude!!,
            startTime!!,
            endTime!!,
            // trip.TripTracker gives no traffic level, the trip's distance only in metres, and
            // counts none of the events
            trafficLevel ?: 0,
            distance ?: distanceMeters.toDouble(),
            stops!!,
            maxSpeed!!,
            averageSpeed!!,
            hardBrakeCount ?: 0,
            hardAccelCount ?: 0,
            phoneUseCount ?: 0,
            sharpTurnCount ?: 0,
            speedingCount ?: 0,
            idleCount ?: 0,
            locationSamples,
            driveStyleValues,
            speedCount,
            distanceMeters,
            speeds,
            averageListSpeed,
            validCount,
            ascent,
            descent,
            reroutes,
            detours,
            positions,
        )
    }
}
