/*
 * POI sources with numeric codes. fromCode maps an unmatched code to NONE. filterByCodes keeps
 * declaration order, drops unknown codes and ignores duplicates, so [2, 9, 2] gives [PROMOTED].
 */
package app.poi5

enum class PoiSource(val code: Int) {
    NONE(0),
    YANOSIK_RECOMMENDATION(1),
    PROMOTED(2);

    companion object Lookup {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: NONE
        fun filterByCodes(value: List<Int>): List<PoiSource> {
            return mutableListOf<PoiSource>().apply {
                PoiSource.values().forEach {
                    if (value.contains(it.code)) {
                        this.add(it)
                    }
                }
            }
        }
    }
}
