package app.viewmodel3

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.viewmodel.ViewModelStoreHolder
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Same as the activity variant: Koin's root scope, the store that owner gives.
 */
fun <T : ViewModel> Fragment.fragmentViewModel(
        qualifier: Qualifier?,
        owner: () -> ViewModelStoreHolder,
        clazz: KClass<T>,
        parameters: (() -> DefinitionParameters)?
): T = getViewModel(qualifier = qualifier, owner = { ViewModelOwner.from(owner().store) }, clazz = clazz, parameters = parameters)

/**
 * Lazy form: the view model is resolved on first read, by default into this fragment's store.
 */
inline fun <reified T : ViewModel> Fragment.fragmentViewModel(
        qualifier: Qualifier? = null,
        noinline owner: () -> ViewModelStoreHolder = { ViewModelStoreHolder.fromStoreOwner(this) },
        noinline parameters: (() -> DefinitionParameters)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { fragmentViewModel(qualifier, owner, T::class, parameters) }
