/*
 * Narrows Validatable so getValidator returns a CompanyAddress or null.
 */
package addresslookup

import app.address.CompanyAddress

interface RuledValidatable : Validatable {
    override fun getValidator(): CompanyAddress?
}
