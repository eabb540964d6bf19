package app.resources2

/**
 * Provider object for general application flags. Each provider can be replaced at runtime.
 */
object AppInfoProvider {
    var disabledFlagProvider: () -> Boolean = { false }
    var enabledFlagProvider: () -> Boolean = { true }
    val isDisabledFlag: Boolean
        get() = disabledFlagProvider.invoke()
    val isEnabledFlag: Boolean
        get() = enabledFlagProvider.invoke()

    var baseUrlProvider: () -> String = { "prod" }
}
