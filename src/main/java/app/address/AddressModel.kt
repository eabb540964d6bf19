/*
 * Any two instances of one exact runtime class compare equal and share a class-based hash.
 */
package app.address

import java.io.Serializable

open class AddressModel : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return true
    }

    override fun hashCode(): Int = javaClass.hashCode()
}
