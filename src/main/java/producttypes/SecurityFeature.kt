/*
 * Vehicle security features, each with a numeric id and a title string resource.
 */
package producttypes

import app.resources2.R

enum class SecurityFeature(val id: Int, val titleRes: Int) {

    IMMOBILIZER(1, R.string.security_immobilizer),
    BLOCKADE(2, R.string.security_blockade),
    GPS(3, R.string.security_gps),
    ALARM(4, R.string.security_alarm);

    companion object {
        /**
         * Returns the first entry whose id matches, or null; fromId(4) gives ALARM.
         */
        fun fromId(id: Int): SecurityFeature? {
            for (type in values()) {
                if (type.id == id) return type
            }
            return null
        }
    }

}
