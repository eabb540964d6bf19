package config

/**
 * Options to configure instance creation
 *
 * @property isCreatedAtStart instance is created at start
 * @property override definition may override an existing one
 * @property isExtraDefinition marks an extra definition
 */
data class Options(
    var isCreatedAtStart: Boolean = false,
    var override: Boolean = false,
    var isExtraDefinition: Boolean = false
)
