/*
 * Maps a code to a ProductStatus, defaulting to UNKNOWN_PRODUCT_STATUS; its numbering differs from
 * ProductType, where OC_TYPE is 1 but OC here is 2.
 */
package app.model

enum class ProductStatus(val code: Int) {
    UNKNOWN_PRODUCT_STATUS(0),
    NOT_AVAILABLE(1),

    OC(2),
    OC_PLUS_PACKAGE(3),
    PACKAGE(4);

    companion object {
        fun fromCode(code: Int): ProductStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_PRODUCT_STATUS
        }
    }
}
