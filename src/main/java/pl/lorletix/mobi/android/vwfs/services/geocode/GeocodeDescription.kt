/*
 * Holds a geocoded place (coordinates, administrative names, POI data and ranking fields) and
 * turns it into display text and icon resource ids. Assigning placeType runs its setter, which
 * picks three drawable ids, so the icons follow each type assigned after the declaration.
 * displayName, getTitle and getSubtitle each build a label from the name fields in their own
 * priority order, and they fall back to formatted coordinates when those names are blank.
 * Instances sort newest first by recordTimestamp. They also pass through a Parcel, whose write and
 * read sequences must stay in step.
 */
package pl.lorletix.mobi.android.vwfs.services.geocode

import android.os.Parcel
import android.os.Parcelable
import app.resources2.R
import app.geocode.GeocodeData
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import util.StringUtils
import app.geocode3.PlaceType
import app.geocode3.PoiType
import app.geocode3.formatCoordinates
import app.geocode.model.PlaceCategory
import java.io.Serializable

open class GeocodeDescription : Comparable<GeocodeDescription>, Parcelable, Serializable {

    /**
     * Delegates to the Int constructor with 0, so a no-argument instance gets the same empty
     * strings and USER_PLACE icons.
     */
    constructor() : this(0) {}

    /**
     * Assigning USER_PLACE here runs the placeType setter, so the icon fields get the default map
     * drawables instead of staying 0.
     */
    constructor(extraState: Int = 0) {
        this.extraState = extraState
        this.coordinates = Coordinates()
        this.cityName = ""
        this.community = ""
        this.district = ""
        this.placeName = ""
        this.region = ""
        this.quarter = ""
        this.poiName = ""
        this.name = ""
        this.placeType = PlaceType.USER_PLACE
        this.rating = 0
        this.iconUrl = ""
        this.actionUrl = ""
        this.advertIdentifier = 0L
        this.geocodePoiType = PoiType.UNKNOWN_POI_TYPE
    }

    var id = -1
    var name = ""
    var coordinates: Coordinates? = null
    var cityName = ""
    var community = ""
    var district = ""
    var placeName = ""
    var region = ""
    var quarter = ""
    var poiName = ""
    var rating = 0
    var iconUrl = ""
    var actionUrl = ""
    var source: PlaceCategory? = null
    var advertIdentifier = 0L
    /**
     * The initializer writes the backing field directly without running the setter; only later
     * assignments set icon, iconDark and iconDashboard. Any type not named below, including null,
     * falls to the else branch: no map or dashboard icon (-1) and the default dark icon.
     */
    var placeType: PlaceType? = PlaceType.CITY
        set(placeType) {
            field = placeType
            when (placeType) {
                PlaceType.CITY -> {
                    icon = R.drawable.ic_place_city_city
                    iconDark = R.drawable.ic_place_city_city_white
                    iconDashboard = R.drawable.ic_place_city_city_dashboard
                }
                PlaceType.TOWN -> {
                    icon = R.drawable.ic_place_town
                    iconDark = R.drawable.ic_place_town_white
                    iconDashboard = R.drawable.ic_place_town_dashboard
                }
                PlaceType.VILLAGE -> {
                    icon = R.drawable.ic_place_village
                    iconDark = R.drawable.ic_place_village_white
                    iconDashboard = R.drawable.ic_place_village_dashboard
                }
                PlaceType.USER_PLACE -> {
                    icon = R.drawable.ic_place_default_map
                    iconDark = R.drawable.ic_place_default_map_white
                    iconDashboard = R.drawable.ic_place_default
                }
                PlaceType.POI -> {
                    icon = R.drawable.ic_place_default_map
                    iconDark = R.drawable.ic_place_default
                    iconDashboard = R.drawable.ic_place_default
                }
                PlaceType.DB_POI -> {
                    icon = R.drawable.ic_place_default_map
                    iconDark = R.drawable.ic_place_default
                    iconDashboard = R.drawable.ic_place_default
                }
                PlaceType.ADVERT_POI -> {
                    // ADVERT_POI gets the same values as the else branch: -1 for the map and
                    // dashboard icons.
                    icon = -1
                    iconDark = R.drawable.ic_place_default
                    iconDashboard = -1
                }
                else -> {
                    icon = -1
                    iconDark = R.drawable.ic_place_default
                    iconDashboard = -1
                }
            }
        }
    var geocodePoiType: PoiType? = PoiType.UNKNOWN_POI_TYPE
    var mistakes = 0
    var isWayPoint: Boolean = true

    /**
     * Set only from GeocodeData and read here only by toString.
     */
    private var advertType = 0

    var distance = 0.0
    var course = 0

    private var icon = 0
    private var iconDark = 0
        private set

    var iconDashboard = 0
        private set

    var extraState = 0
    var recordTimestamp = 0L
    var isCustomStartPoint = false
    var isCustomized = false

    /**
     * For the three POI kinds poiName is used even when blank; otherwise name, then placeName,
     * else null.
     */
    val displayName: String
        get() {
            val isCorrectPlaceType = placeType in arrayOf(PlaceType.ADVERT_POI, PlaceType.POI, PlaceType.DB_POI)
            val placeOrPoiName = if (isCorrectPlaceType)
                poiName
            else if (!StringUtils.isBlank(name))
                name
            else if (!StringUtils.isBlank(placeName)) placeName else null
            // Compared through toString, so only the printed form of the poi type matters; a match
            // replaces whatever name was chosen above.
            val fixedPlaceOrPoiName = if (geocodePoiType.toString() == "REPAIR_SHOP") {
                "Autoryzowany Serwis"
            } else {
                placeOrPoiName
            }
            val elements = listOf(
                if (StringUtils.isBlank(district)) null else district,
                if (StringUtils.isBlank(cityName)) null else cityName,
                fixedPlaceOrPoiName)
            // The first two parts present, joined by ", ". For example, "Mokotów" and "Warszawa"
            // give "Mokotów, Warszawa"; a blank district gives "Warszawa" and the place's name.
            var text: String? = elements.filterNotNull().take(2).joinToString()

            // A blank join, such as every part being empty, is turned into null so that the
            // coordinate fallback below takes over.
            if (StringUtils.isBlank(text)) {
                text = null
            }

            if (text == null) {
                // Without coordinates the label is the empty string.
                text = coordinates?.let { it.formatCoordinates() } ?: ""
            }

            return text
        }


    /**
     * Order of preference: poiName for POI kinds (even if blank), then placeName, then cityName,
     * then coordinates formatted with maxCoordinates, else a single space.
     */
    fun getTitle(maxCoordinates: Int = 7): String {
        var formattedCoordinates: String? = null

        return if (placeType in arrayOf(PlaceType.ADVERT_POI, PlaceType.POI, PlaceType.DB_POI)) {
            this.poiName
        } else if (!StringUtils.isBlank(this.placeName)) {
            this.placeName
        } else if (!StringUtils.isBlank(this.cityName)) {
            this.cityName
        } else if ({ formattedCoordinates = this.coordinates?.let { it.formatCoordinates(maxCoordinates) }; formattedCoordinates }() != null) {
            formattedCoordinates ?: " "
        } else {
            " "
        }
    }


    fun getSubtitle(skipTitle: Boolean = true, separator: String = " • "): String {
        // District shortens "powiat" to "pow." and region drops its "województwo " prefix before
        // use. Example: placeName "Rynek", cityName "Kraków", district "Kraków", region
        // "województwo małopolskie" with skipTitle gives "Kraków • małopolskie", because the
        // district equals the city and "Rynek" is the title.
        val district = StringUtils.replace(this.district, "powiat", "pow.")
        val rawRegion = StringUtils.replace(this.region, "województwo ", "") // remove description
        val elements = listOf(
            if (skipTitle) "" else name,
            poiName,
            placeName,
            cityName,
            if (district == cityName) "" else district,
            rawRegion)

        // When every part is blank, the list holds one formatted coordinate string, or "" without
        // coordinates.
        val list = elements.filterNotNull()
            .filter { !StringUtils.isBlank(it) }
            .ifEmpty { null } ?: listOf(coordinates?.let { it.formatCoordinates() } ?: "")

        // Leading entries equal to the title are skipped when skipTitle is set
        val iterator = list.iterator()
        var isFound = false
        val result = ArrayList<String>()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }

            val item = iterator.next()
            if (!isFound) {
                // getTitle is recomputed for each item. Only entries before the first non-title
                // one are dropped; later duplicates of the title stay.
                if (skipTitle && item == getTitle()) {
                    continue
                }

                isFound = true
                result.add(item)
            } else {
                result.add(item)
            }

        }
        // At most two parts are kept.
        return result.take(2).joinToString(separator)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun compareTo(other: GeocodeDescription): Int {
        // Arguments are swapped so larger timestamps sort first: this=200 against other=100 gives
        // -1, so the 200 record comes first.
        return other.recordTimestamp.compareTo(recordTimestamp)
    }

    /**
     * Equality covers city, community, region, coordinates and district only; names, POI data, ids
     * and timestamps are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is GeocodeDescription) {
            return false
        } else {
            if (this.cityName != other.cityName) {
                return false
            } else if (this.community != other.community) {
                return false
            } else if (this.region != other.region) {
                return false
            } else {
                return if (this.coordinates != other.coordinates) {
                    false
                } else {
                    this.district == other.district
                }
            }
        }
    }

    /**
     * Hashes a subset of the fields equals compares, so instances that compare equal also hash
     * equal.
     */
    override fun hashCode(): Int {
        var result = this.cityName.hashCode()
        result = 31 * result + this.community.hashCode()
        result = 31 * result + this.district.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeocodeDescription(" +
                "id=$id, " +
                "name=$name, " +
                "coordinates=$coordinates, " +
                "cityName=$cityName, " +
                "community=$community, " +
                "district=$district, " +
                "placeName=$placeName, " +
                "region=$region, " +
                "quarter=$quarter, " +
                "poiName=$poiName, " +
                "rating=$rating, " +
                "iconUrl=$iconUrl, " +
                "actionUrl=$actionUrl, " +
                "advertIdentifier=$advertIdentifier, " +
                "placeType=$placeType, " +
                "mistakes=$mistakes, " +
                "isWayPoint=$isWayPoint, " +
                "advertType=$advertType, " +
                "distance=$distance, " +
                "course=$course, " +
                "icon=$icon, " +
                "iconDark=$iconDark, " +
                "iconDashboard=$iconDashboard, " +
                "extraState=$extraState, " +
                "recordTimestamp=$recordTimestamp, " +
                "isCustomStartPoint=$isCustomStartPoint, " +
                "geocodePoiType=$geocodePoiType, " +
                "advertIdentifier=$advertIdentifier" +
                ")"
    }

    /**
     * The order here must match the Parcel constructor field for field. placeType travels as its
     * ordinal (-1 for null), so both sides need the same PlaceType constant order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeSerializable(coordinates)
        dest.writeString(cityName)
        dest.writeString(community)
        dest.writeString(district)
        dest.writeString(placeName)
        dest.writeString(region)
        dest.writeString(quarter)
        dest.writeString(poiName)
        dest.writeInt(if (placeType == null) -1 else placeType!!.ordinal)
        dest.writeInt(mistakes)
        dest.writeDouble(distance)
        dest.writeInt(course)
        dest.writeInt(icon)
        dest.writeInt(iconDark)
        dest.writeInt(iconDashboard)
        dest.writeInt(extraState)
        dest.writeLong(recordTimestamp)
        dest.writeByte((if (isWayPoint) 1 else 0).toByte())
        dest.writeByte((if (isCustomStartPoint) 1 else 0).toByte())
        dest.writeByte((if (isCustomized) 1 else 0).toByte())
        // geocodePoiType travels as its code (-1 for null) and is decoded on read by
        // PoiType.Factory.fromCode.
        dest.writeInt(if (geocodePoiType == null) -1 else geocodePoiType!!.code)
        dest.writeLong(advertIdentifier)
    }

    /**
     * Copies a GeocodeData and turns null strings into empty ones; id, name and the icons keep
     * their declared defaults.
     */
    constructor(geocodeDescription: GeocodeData) {
        this.coordinates = Coordinates(geocodeDescription.coordinates)
        this.cityName = if (geocodeDescription.cityName == null) "" else geocodeDescription.cityName
        this.community = if (geocodeDescription.community == null) "" else geocodeDescription.community
        this.district = if (geocodeDescription.district == null) "" else geocodeDescription.district
        this.placeName = if (geocodeDescription.placeName == null) "" else geocodeDescription.placeName
        this.region = if (geocodeDescription.region == null) "" else geocodeDescription.region
        this.quarter = if (geocodeDescription.quarter == null) "" else geocodeDescription.quarter
        this.mistakes = geocodeDescription.mistakes
        this.rating = geocodeDescription.rating
        this.iconUrl = if (geocodeDescription.iconUrl == null) "" else geocodeDescription.iconUrl
        this.actionUrl = if (geocodeDescription.actionUrl == null) "" else geocodeDescription.actionUrl
        this.advertIdentifier = geocodeDescription.advertIdentifier
        this.advertType = geocodeDescription.advertType
        // placeType and geocodePoiType change only when the source reports having them; otherwise
        // they keep their declared initial values.
        if (geocodeDescription.hasPlaceType()) {
            this.placeType = PlaceType.fromCode(geocodeDescription.placeTypeCode)
        }
        this.poiName = if (geocodeDescription.poiName == null) "" else geocodeDescription.poiName
        this.distance = geocodeDescription.distance
        if (geocodeDescription.hasGeocodePoiType()) {
            this.geocodePoiType = PoiType.Factory.fromCode(geocodeDescription.geocodePoiTypeCode)
        }
    }

    /**
     * Reads back in exactly the order writeToParcel writes.
     */
    protected constructor(parcel: Parcel) {
        this.id = parcel.readInt()
        this.name = parcel.readString() ?: ""
        this.coordinates = parcel.readSerializable() as Coordinates?

        this.cityName = parcel.readString() ?: ""
        this.community = parcel.readString() ?: ""
        this.district = parcel.readString() ?: ""
        this.placeName = parcel.readString() ?: ""
        this.region = parcel.readString() ?: ""
        this.quarter = parcel.readString() ?: ""
        this.poiName = parcel.readString() ?: ""
        val placeTypeOrdinal = parcel.readInt()
        // Assigning placeType runs the setter and picks icons, but the icon values read just below
        // overwrite them, so the parceled icons win.
        this.placeType = if (placeTypeOrdinal == -1) null else PlaceType.values()[placeTypeOrdinal]
        this.mistakes = parcel.readInt()
        this.distance = parcel.readDouble()
        this.course = parcel.readInt()
        this.icon = parcel.readInt()
        this.iconDark = parcel.readInt()
        this.iconDashboard = parcel.readInt()
        this.extraState = parcel.readInt()
        this.recordTimestamp = parcel.readLong()
        // Booleans travel as bytes, and only 1 reads as true.
        this.isWayPoint = if (parcel.readByte().toInt() == 1) true else false
        this.isCustomStartPoint = if (parcel.readByte().toInt() == 1) true else false
        this.isCustomized = if (parcel.readByte().toInt() == 1) true else false
        this.geocodePoiType = PoiType.Factory.fromCode(parcel.readInt())
        this.advertIdentifier = parcel.readLong()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GeocodeDescription> = object : Parcelable.Creator<GeocodeDescription> {
            override fun createFromParcel(source: Parcel): GeocodeDescription {
                return GeocodeDescription(source)
            }

            override fun newArray(size: Int): Array<GeocodeDescription?> {
                return arrayOfNulls<GeocodeDescription>(size)
            }
        }
    }
}
