/*
 * Holds the offer screen's observable state in a ViewModel: financing choice, owner addresses,
 * current step, a named-person holder (each created with null) and an enabled flag created with
 * true. Financing and OwnerAddress are Serializable value holders whose equals and hashCode
 * compare every field, so two instances with the same contents count as equal.
 */
package app.address

import androidx.lifecycle.ViewModel
import app.ui.helpers.ValueLiveData
import java.io.Serializable

open class OfferViewModel : ViewModel() {

    val financingState = ValueLiveData<Financing?>(null)
    val ownerAddressState = ValueLiveData<OwnerAddress?>(null)
    val stepState = ValueLiveData<Int?>(null)
    val enabledState = ValueLiveData<Boolean>(true)

    open val namedPersonState = ValueLiveData<BuyOfferModel.InsurerHolder?>(null)

    open class Financing(val clientType : Pair<Int, String>, val financingType : Pair<Int, String>, val isActive : Boolean) :
        Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The exact javaClass match means a subclass of Financing never equals a plain
            // Financing, even with identical fields.
            if (javaClass != other?.javaClass) return false

            other as Financing

            if (clientType != other.clientType) return false
            if (financingType != other.financingType) return false
            if (isActive != other.isActive) return false

            return true
        }

        override fun hashCode(): Int {
            var result = clientType.hashCode()
            result = 31 * result + financingType.hashCode()
            result = 31 * result + isActive.hashCode()
            return result
        }
    }

    open class OwnerAddress(
        val residence: AddressModel?,
        val correspondence: AddressModel?
    ) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OwnerAddress

            if (residence != other.residence) return false
            if (correspondence != other.correspondence) return false

            return true
        }

        override fun hashCode(): Int {
            // A null address hashes as 0, so an OwnerAddress with both fields null hashes to
            // 31*0+0 = 0 and equals any other such instance.
            var result = residence?.hashCode() ?: 0
            result = 31 * result + (correspondence?.hashCode() ?: 0)
            return result
        }
    }

}
