/*
 * Koin scope extensions for getting a ViewModel. getViewModel packs the qualifier, class,
 * parameter factory and the owner's store into a ViewModelParameter. resolveViewModel then passes
 * that to Koin's own scope getViewModel, which does the actual lookup.
 */
package app.viewmodel5

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * With a single argument, this call resolves to Koin's imported overload, not to the four-argument
 * function below.
 */
fun <T : ViewModel> Scope.resolveViewModel(viewModelParameters: ViewModelParameter<T>): T {
    return getViewModel(viewModelParameters)
}

/**
 * owner is invoked once, when the parameters are built, and only its store is
 * kept.
 */
fun <T : ViewModel> Scope.getViewModel(
    qualifier: Qualifier?,
    owner: () -> ViewModelOwner,
    clazz: KClass<T>,
    parameters: (() -> DefinitionParameters)?
): T {
    val viewModelParameters: ViewModelParameter<T> = ViewModelParameter(
        clazz,
        qualifier,
        parameters,
        viewModelStore = owner.invoke().store,
    )

    // parameters is passed on as the lambda itself; it is not invoked here.
    return resolveViewModel(viewModelParameters)
}
