/*
 * ViewModel factory that resolves the instance from a Koin scope using the stored class, qualifier
 * and parameters, ignoring modelClass and casting the result unchecked.
 */
package app.viewmodel4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ViewModelParameters
import org.koin.core.scope.Scope

class ScopeViewModelFactory<T : ViewModel>(
    private val scope: Scope,
    private val parameters: ViewModelParameters<T>
): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>) : T =
            scope.get(parameters.clazz, parameters.qualifier, parameters.parametersDefinition) as T

}
