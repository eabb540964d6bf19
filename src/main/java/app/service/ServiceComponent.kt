/*
 * Lifecycle contract for service-hosted parts, with optional permission needs.
 */
package app.service

interface ServiceComponent {
    fun provideRequiredPermissionsList(): List<String> = emptyList()

    fun onCreate()
    fun onDestroy()
}
