/*
 * Always delegates to DefaultKoinContext, passing on the chosen context and the declaration.
 */
package context

import koin.KoinApplication

fun startKoin(koinContext: KoinContext = DefaultKoinContext, appDeclaration: (KoinApplication) -> Unit): KoinApplication {
    return DefaultKoinContext.startKoin(koinContext, appDeclaration)
}
