/*
 * Resolves dependencies from the global Koin instance, which must already be started.
 */
package koin

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

interface KoinComponent : org.koin.core.component.KoinComponent {

    // Get Koin instance
    override fun getKoin(): Koin = GlobalContext.get()
}
