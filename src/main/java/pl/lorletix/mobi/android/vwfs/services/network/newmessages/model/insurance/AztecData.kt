/*
 * Carries the vehicle and owner details of an insurance request and moves them between Android
 * components as a Parcelable. Data enters either through Factory.fromProto, which copies fields
 * from a Session4 message, or through the Parcel constructor, which rebuilds an instance that
 * writeToParcel wrote. The constructor must read values in exactly the order and with the same
 * types that writeToParcel writes them, because a Parcel stores no field names and any mismatch
 * shifts every later read.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable
import app.model.VehicleType
import app.messages2.Session4

data class AztecData(
    val vehicleType: VehicleType,
    val etxMake: EtxMake?,
    val etxModlevone: EtxModlevone?,
    val etxModel: EtxModel?,
    val etxType: EtxType?,
    val productionYear: Int,
    val registrationNumber: String,
    val vin: String,
    val engineCapacity: Int,
    val firstRegistrationDate: Long,
    val ownerCity: HogaCity?,
    val ownerStreet: HogaStreet?,
    val isOwnerCompany: Boolean,

    val ownerFirstName: String,
    val ownerLastName: String,
    val ownerPesel: String,

    val companyName: String,
    val companyRegon: String
) : Parcelable {
    /**
     * Rebuilds an instance from a Parcel. A null string read back becomes an empty string, so the
     * non-null String fields always hold a value, while the nested Parcelables stay nullable. The
     * vehicle type is read as its int id and mapped back through VehicleType.fromTypeId.
     */
    constructor(parcel: Parcel) : this(
        vehicleType = parcel.readInt().let(VehicleType.Companion::fromTypeId),
        etxMake = parcel.readParcelable(EtxMake::class.java.classLoader),
        etxModlevone = parcel.readParcelable(EtxModlevone::class.java.classLoader),
        etxModel = parcel.readParcelable(EtxModel::class.java.classLoader),
        etxType = parcel.readParcelable(EtxType::class.java.classLoader),
        productionYear = parcel.readInt(),
        registrationNumber = parcel.readString() ?: "",
        vin = parcel.readString() ?: "",
        engineCapacity = parcel.readInt(),
        firstRegistrationDate = parcel.readLong(),
        ownerCity = parcel.readParcelable(HogaCity::class.java.classLoader),
        ownerStreet = parcel.readParcelable(HogaStreet::class.java.classLoader),
        isOwnerCompany = parcel.readByte().toInt() != 0,
        ownerFirstName = parcel.readString() ?: "",
        ownerLastName = parcel.readString() ?: "",
        ownerPesel = parcel.readString() ?: "",
        companyName = parcel.readString() ?: "",
        companyRegon = parcel.readString() ?: ""
    )

    object Factory {
        // Returns null for a null message. Otherwise each nested part is converted by its
        // fromProto extension, and the scalar fields are copied as they stand.
        fun fromProto(data: Session4?): AztecData? = data?.let { session4 ->
            AztecData(
                vehicleType = VehicleType.fromTypeId(session4.mode),
                etxMake = session4.header.fromProto(),
                etxModlevone = session4.body.fromProto(),
                etxModel = session4.item.fromProto(),
                etxType = session4.trailer.fromProto(),
                productionYear = session4.count,
                registrationNumber = session4.title,
                vin = session4.author,
                engineCapacity = session4.priority,
                firstRegistrationDate = session4.timestamp,
                ownerCity = session4.meta.fromProto(),
                ownerStreet = session4.extra.fromProto(),
                isOwnerCompany = session4.isEnabled,
                ownerFirstName = session4.location,
                ownerLastName = session4.nickname,
                ownerPesel = session4.region,
                companyName = session4.subject,
                companyRegon = session4.note
            )
        }
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(vehicleType.typeId)
            writeParcelable(etxMake, flags)
            writeParcelable(etxModlevone, flags)
            writeParcelable(etxModel, flags)
            writeParcelable(etxType, flags)
            writeInt(productionYear)
            writeString(registrationNumber)
            writeString(vin)
            writeInt(engineCapacity)
            writeLong(firstRegistrationDate)
            writeParcelable(ownerCity, flags)
            writeParcelable(ownerStreet, flags)
            // The boolean is stored as a single byte, 1 for true and 0 for false. The constructor
            // treats any non-zero byte as true.
            writeByte(if (isOwnerCompany) 1.toByte() else 0.toByte())
            writeString(ownerFirstName)
            writeString(ownerLastName)
            writeString(ownerPesel)
            writeString(companyName)
            writeString(companyRegon)
        }
    }

    /**
     * It is named CREATOR so that the Android Parcelable mechanism can find it when rebuilding
     * AztecData from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AztecData> {
        override fun createFromParcel(parcel: Parcel): AztecData = AztecData(parcel)

        override fun newArray(size: Int): Array<AztecData?> = arrayOfNulls(size)
    }

}
