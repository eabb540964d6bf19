/*
 * Kinds of report, with no attached data, declared Serializable.
 */
package producttypes

import java.io.Serializable

enum class ReportType : Serializable {
    TRUNCATE,
    TRUNCATE_NORMAL,
    NORMAL,
    NORMAL_ALMOST,
    CESSION,
    DETAILED,
    DETAILED_NO_DRIVING_LICENSE,
    CORRESPONDENCE
}
