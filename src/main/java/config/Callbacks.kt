package config

/**
 * Holds an optional callback that is run when an instance is closed
 */
data class Callbacks<T: Any>(
    val onClose: ((T) -> Unit)? = null
)
