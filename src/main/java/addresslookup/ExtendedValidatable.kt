/*
 * Narrows Validatable so getValidator returns a PersonAddress or null.
 */
package addresslookup

import app.address.PersonAddress

interface ExtendedValidatable : Validatable {
    override fun getValidator(): PersonAddress?
}
