/*
 * Lists known platforms; the companion's androidPlatform always returns ANDROID.
 */
package app.geo2

enum class Platform {
    UNKNOWN, ANDROID, IOS;

    companion object {
        fun androidPlatform(): Platform {
            return ANDROID
        }
    }
}
