package config

import java.util.concurrent.ConcurrentHashMap

/**
 * Named properties, kept in a concurrent map by default
 */
data class Properties(
    val data: MutableMap<String, Any> = ConcurrentHashMap()
) {
    fun <T> setProperty(key: String, value: T) {
        // A null value fails the cast to Any, so nulls are never stored.
        data[key] = value as Any
    }
}
