/*
 * Company address models form a chain of subclasses, each adding fields: a regon, then a name,
 * then a postal code and optional region, then street, city, house number and apartment number.
 * Extended holds a whole Basic in basic and also passes that Basic's four fields to its own Basic
 * superclass, so the same values are reachable both as inherited properties and through basic.
 * Street, city and region are id and label pairs.
 */
package app.address

/**
 * This model holding info about company address.
 *
 * */
open class CompanyAddress : AddressModel() {

    open class RegonOnly(val regon: String) : CompanyAddress()

    open class NamedRegon(
        val name: String,
        regon: String
    ) : CompanyAddress.RegonOnly(regon)

    open class Basic(
        name: String,
        regon: String,
        val postalCode: String,
        val region: Pair<Long, String>? = null
    ) : CompanyAddress.NamedRegon(name, regon) {

        /**
         * The runtime class must match exactly, so a Basic never equals an Extended even when the
         * four fields agree. Region pairs compare by both id and label.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Basic

            if (name != other.name) return false
            if (regon != other.regon) return false
            if (postalCode != other.postalCode) return false
            if (region != other.region) return false

            return true
        }

        /**
         * Uses the same four fields as equals, with a null region adding 0, so equal Basics hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + regon.hashCode()
            result = 31 * result + postalCode.hashCode()
            result = 31 * result + (region?.hashCode() ?: 0)
            return result
        }
    }

    open class Extended(
        val street: Pair<Long, String>,
        val city: Pair<Long, String>,
        val houseNr: String,
        val apartmentNumber: String?,
        val basic: CompanyAddress.Basic
    ) : CompanyAddress.Basic(basic.name, basic.regon, basic.postalCode, basic.region) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // super.equals compares the four Basic fields that were passed up from basic. Then the
            // added fields and basic itself are compared.
            if (!super.equals(other)) return false

            other as Extended

            if (street != other.street) return false
            if (city != other.city) return false
            if (houseNr != other.houseNr) return false
            if (apartmentNumber != other.apartmentNumber) return false
            if (basic != other.basic) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + street.hashCode()
            result = 31 * result + city.hashCode()
            result = 31 * result + houseNr.hashCode()
            result = 31 * result + (apartmentNumber?.hashCode() ?: 0)
            result = 31 * result + basic.hashCode()
            return result
        }

        /**
         * Example: street (5, "Main"), houseNr "12" and apartment "3" give "Main 12/3". A null or
         * empty apartment gives "Main 12". City and postal code are left out.
         */
        fun formatAddress(): String {
            val sep = if (apartmentNumber.isNullOrEmpty()) "" else "/$apartmentNumber"

            return "${street.second} $houseNr$sep"
        }

        /**
         * A street or city id of 0 counts as unset. Name and regon are not checked here, unlike
         * isComplete.
         */
        fun isBasicComplete() =
            street.first != 0L && street.second.isNotEmpty() &&
                    city.first != 0L && city.second.isNotEmpty() &&
                    houseNr.isNotEmpty() && basic.postalCode.isNotEmpty()

        /**
         * Same checks as isBasicComplete, plus a non-empty name and regon taken from basic.
         */
        fun isComplete() =
            street.first != 0L && street.second.isNotEmpty() &&
                    city.first != 0L && city.second.isNotEmpty() &&
                    houseNr.isNotEmpty() && basic.postalCode.isNotEmpty() &&
                    basic.name.isNotEmpty() && basic.regon.isNotEmpty()
    }
}
