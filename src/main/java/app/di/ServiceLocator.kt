package app.di

import app.params.ParametersProvider
import app.platform.Platform
import app.util2.Qualifier

object ServiceLocator {
	@JvmStatic
	fun <T> get(clazz: Class<T>): T {
		// Java callers get the lookup with no qualifier and no parameters. The cast picks the
		// nullable function type for the third argument.
		return resolve(clazz, null, null as Function0<ParametersProvider>?)
	}

	@JvmStatic
	fun <T> resolve(clazz: Class<T>, qualifier: Qualifier? = null, parametersProvider: Function0<ParametersProvider>? = null): T {
		val kClass = clazz.kotlin
		// When the first lookup yields null, it is repeated with the same arguments.
		return getRegistry().resolve<T>(kClass, qualifier, parametersProvider) ?: getRegistry().resolve<T>(kClass, qualifier, parametersProvider) as T
	}

	@JvmStatic
	fun getRegistry(): barcode.ServiceLocator {
		return Platform.registry()
	}
}
