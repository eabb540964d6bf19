/*
 * Groups what a view model lookup needs: the class, an optional qualifier, an optional parameter
 * supplier and the store that keeps the instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelStore
import app.parameters.ParametersProvider
import app.util2.Qualifier
import kotlin.reflect.KClass

class ViewModelParameters<T : Any>(
	val clazz: KClass<T>,
	val qualifier: Qualifier?,
	val parametersDefinition: Function0<ParametersProvider>?,
	val viewModelStore: ViewModelStore
)
