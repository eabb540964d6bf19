/*
 * Mutable holder for filter text, null until something assigns it.
 */
package app.maps.model

class TextFilter {
    var text: String? = null
}
