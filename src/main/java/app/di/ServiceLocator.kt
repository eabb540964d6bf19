/*
 * Gives Java callers static access to the Koin container held in the global context, resolving a
 * class with an optional qualifier and parameter provider.
 */
package app.di

import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

object ServiceLocator {
	@JvmStatic
	fun <T : Any> get(clazz: Class<T>): T {
		return resolve(clazz, null, null as Function0<DefinitionParameters>?)
	}

	@JvmStatic
	fun <T : Any> resolve(clazz: Class<T>, qualifier: Qualifier? = null, parametersProvider: Function0<DefinitionParameters>? = null): T {
		val kClass = clazz.kotlin
		return getRegistry().get<T>(kClass, qualifier, parametersProvider) ?: getRegistry().get<T>(kClass, qualifier, parametersProvider) as T
	}

	@JvmStatic
	fun getRegistry(): Koin {
		// Koin must already be started, or this lookup fails.
		return GlobalContext.get()
	}
}
