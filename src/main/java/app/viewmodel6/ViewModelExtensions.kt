/*
 * Lets a ServiceLocator supply a ViewModel by passing the caller's arguments, plus its resolver's
 * current scope, straight to ViewModelResolver.
 */
package app.viewmodel6

import androidx.lifecycle.ViewModel
import app.parameters.ParametersProvider
import app.util2.Qualifier
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel5.ViewModelResolver
import di.ServiceLocator
import kotlin.reflect.KClass

/**
 * Owner and parameters stay lambdas, so the resolver chooses whether to evaluate them; parameters
 * may be null.
 */
fun <T : ViewModel> ServiceLocator.provideViewModel(
    qualifier: Qualifier?,
    owner: () -> ViewModelStoreHolder,
    clazz: KClass<T>,
    parameters: (() -> ParametersProvider)?
): T = ViewModelResolver.getViewModel(
    scope = resolver.scope(),
    qualifier = qualifier,
    owner = owner,
    clazz = clazz,
    parameters = parameters
)
