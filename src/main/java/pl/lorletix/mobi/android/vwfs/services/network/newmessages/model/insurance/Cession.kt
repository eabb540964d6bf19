/*
 * Holds the bank a policy is ceded to, and converts it to and from the NamedLabel message.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.NamedLabel
import java.io.Serializable

data class Cession(
    val bankName: String,
    val bankRegon: String,
    val address: Address
) : Serializable

/**
 * A null message gives null, and the !! throws if the address converter returns null.
 */
fun NamedLabel?.fromProto(): Cession? {
    return if (this != null) {
        Cession(
            bankName = this.name,
            bankRegon = this.label,
            address = Address.Factory.fromProto(this.details)!!
        )
    } else {
        return null
    }
}

fun Cession.toProto(): NamedLabel {
    return NamedLabel().also {
        it.name = this.bankName
        it.label = this.bankRegon
        it.details = Address.Factory.toProto(this.address)
    }
}
