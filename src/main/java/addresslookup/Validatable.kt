/*
 * Exposes an AddressModel or null, and a Boolean validate check.
 */
package addresslookup

import app.address.AddressModel

interface Validatable {
    fun getValidator(): AddressModel?

    fun validate(): Boolean
}
