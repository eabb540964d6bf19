/*
 * Maps integer view codes to screens; any code with no match resolves to UNKNOWN_APP_VIEW.
 */
package deeplink

enum class AppView(val code: Int) {
    UNKNOWN_APP_VIEW(0),
    HOME_VIEW(1),
    WEB_VIEW(2),
    OC_VIEW(3),
    TRACKS_VIEW(4);

    companion object {
        fun fromCode(code: Int): AppView {
            return values().firstOrNull { it.code == code } ?: UNKNOWN_APP_VIEW
        }
    }
}
