/*
 * Builds a chain of person types on AddressModel, each level adding fields: PeselPerson a pesel,
 * NamedPerson first and last name, BasicPerson postal code, abroad flag and apartment number, and
 * ExtendedPerson street, city, house and flat. ExtendedPerson copies the BasicPerson it is given
 * into its own inherited fields and also keeps it as basic. It offers three completeness checks of
 * different strictness plus a one-line street address.
 */
package app.address

open class PersonAddress : AddressModel() {
    open class PeselPerson(val pesel : String) : PersonAddress()
    open class NamedPerson(
        val name : String,
        val lastName : String,
        pesel: String) : PeselPerson(pesel)
    open class BasicPerson(
        name: String,
        lastName: String,
        pesel: String,
        val postalCode : String,
        val isAbroad : Boolean,
        val apartmentNr : Long?
    ) : NamedPerson(name, lastName, pesel) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Because classes must match exactly, a BasicPerson never equals an ExtendedPerson
            // built from the same basic values.
            if (javaClass != other?.javaClass) return false

            other as BasicPerson

            if (name != other.name) return false
            if (lastName != other.lastName) return false
            if (pesel != other.pesel) return false
            if (postalCode != other.postalCode) return false
            if (isAbroad != other.isAbroad) return false
            if (apartmentNr != other.apartmentNr) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + lastName.hashCode()
            result = 31 * result + pesel.hashCode()
            result = 31 * result + postalCode.hashCode()
            result = 31 * result + isAbroad.hashCode()
            result = 31 * result + (apartmentNr?.hashCode() ?: 0)
            return result
        }
    }
    /**
     * Passes basic's values up to BasicPerson, so the inherited name, pesel and other fields
     * mirror basic as it was at construction.
     */
    class ExtendedPerson(
        val street : Pair<Long, String>,
        val city : Pair<Long, String>,
        val houseNr : String,
        val flatNumber : String?,
        val basic : BasicPerson
    ) : BasicPerson(basic.name, basic.lastName, basic.pesel, basic.postalCode, basic.isAbroad, basic.apartmentNr) {
        /**
         * Strictest check: every required field must be set, and when isAbroad is true apartmentNr
         * must also be non-null. For example, isAbroad=true with apartmentNr=null gives false even
         * if everything else is filled. A street or city id of 0 counts as unset, and flatNumber
         * is never checked.
         */
        fun isComplete() : Boolean {
            return street.first != 0L &&
                    street.second.isNotEmpty() &&
                    city.first != 0L &&
                    city.second.isNotEmpty() &&
                    houseNr.isNotEmpty() &&
                    basic.postalCode.isNotEmpty() &&
                    basic.name.isNotEmpty() &&
                    basic.lastName.isNotEmpty() &&
                    basic.pesel.isNotEmpty() &&
                    !(basic.isAbroad && basic.apartmentNr == null)
        }

        /**
         * Same fields as isComplete but without the isAbroad/apartmentNr rule, so an abroad person
         * with no apartment number can still pass.
         */
        fun isCompleteWithoutFlat() : Boolean {
            return street.first != 0L &&
                    street.second.isNotEmpty() &&
                    city.first != 0L &&
                    city.second.isNotEmpty() &&
                    houseNr.isNotEmpty() &&
                    basic.postalCode.isNotEmpty() &&
                    basic.name.isNotEmpty() &&
                    basic.lastName.isNotEmpty() &&
                    basic.pesel.isNotEmpty()
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // super.equals compares the inherited BasicPerson fields; its own javaClass check
            // always passes here because the classes were already matched.
            if (!super.equals(other)) return false

            other as ExtendedPerson

            if (street != other.street) return false
            if (city != other.city) return false
            if (houseNr != other.houseNr) return false
            if (flatNumber != other.flatNumber) return false
            if (basic != other.basic) return false

            return true
        }

        override fun hashCode(): Int {
            // Starts from BasicPerson's hash so the inherited fields take part, keeping hashCode
            // consistent with equals.
            var result = super.hashCode()
            result = 31 * result + street.hashCode()
            result = 31 * result + city.hashCode()
            result = 31 * result + houseNr.hashCode()
            result = 31 * result + (flatNumber?.hashCode() ?: 0)
            result = 31 * result + basic.hashCode()
            return result
        }

        fun formatAddress() : String{
            // The "/flat" part is appended only for a non-null, non-empty flatNumber: street
            // "Main", house "5", flat "3" gives "Main 5/3", while flat null or "" gives "Main 5".
            return "${street.second} $houseNr${if(flatNumber!=null && flatNumber.isNotEmpty()) "/$flatNumber" else ""}"
        }

        /**
         * Checks only the address fields; name, last name and pesel are ignored, unlike the two
         * completeness checks.
         */
        fun hasRequiredFields() : Boolean {
            return street.first != 0L &&
                    street.second.isNotEmpty() &&
                    city.first != 0L &&
                    city.second.isNotEmpty() &&
                    houseNr.isNotEmpty() &&
                    basic.postalCode.isNotEmpty()
        }

    }

}
