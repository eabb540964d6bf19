package app.resources2

/**
 * Build flavour flags and version, given by the Application subclass before MainApplication
 * starts. An alpha build talks to the test servers, a beta build to the prep servers.
 */
object SoundLog {
    private var alphaFlagProvider: () -> Boolean = { false }
    private var betaFlagProvider: () -> Boolean = { false }
    private var versionProvider: () -> String = { "" }

    val version: String
        get() = versionProvider.invoke()

    fun registerAlphaFlag(provider: () -> Boolean) {
        alphaFlagProvider = provider
    }

    fun registerBetaFlag(provider: () -> Boolean) {
        betaFlagProvider = provider
    }

    fun registerVersion(provider: () -> String) {
        versionProvider = provider
    }

    fun isTestBuild(): Boolean = alphaFlagProvider.invoke()

    fun isPrepBuild(): Boolean = betaFlagProvider.invoke()
}
