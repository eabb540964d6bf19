/*
 * Maps a code to a ProductType, returning UNKNOWN_PRODUCT_TYPE for unmatched codes such as 3.
 */
package app.model

enum class ProductType(val code: Int) {
    UNKNOWN_PRODUCT_TYPE(0),
    OC_TYPE(1),
    PACKAGE_TYPE(2);

    companion object {
        fun fromCode(code: Int): ProductType {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_PRODUCT_TYPE
        }
    }
}
