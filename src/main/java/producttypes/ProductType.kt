/*
 * Product kinds, each with a numeric id and string resources for its title and subtitle.
 */
package producttypes

import app.resources2.R

enum class ProductType(val id: Int, val titleRes: Int, val subtitleRes: Int) {

    PROPERTY(1, R.string.product_property_title, R.string.product_property_subtitle),
    CREDIT_VWFS(2, R.string.product_own_credit_title, R.string.product_own_credit_subtitle),
    LEASING_VWFS(3, R.string.product_own_leasing_title, R.string.product_own_leasing_subtitle),
    CREDIT(4, R.string.product_credit_title, R.string.product_credit_subtitle),
    LEASING(5, R.string.product_leasing_title, R.string.product_leasing_subtitle);

    companion object {
        /**
         * Linear scan over values(); an id matching no entry, such as 0 or 6, returns null, while
         * fromId(3) returns LEASING_VWFS.
         */
        fun fromId(id: Int): ProductType? {
            for (type in values()) {
                if (type.id == id) return type
            }
            return null
        }
    }

}
