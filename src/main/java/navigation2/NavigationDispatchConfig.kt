/*
 * Shared dispatch settings: a replaceable dispatcher defaulting to Dispatchers.Default, and an
 * enabled flag only this object can change.
 */
package navigation2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object NavigationDispatchConfig {
    private var defaultThreshold = 80
    var dispatcher: CoroutineDispatcher = Dispatchers.Default
    var enabled: Boolean = true
        private set
}
