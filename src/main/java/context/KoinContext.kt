/*
 * Contract for a context that is started with a KoinApplication.
 */
package context

import koin.KoinApplication

interface KoinContext {

    fun start(app: KoinApplication)

}
