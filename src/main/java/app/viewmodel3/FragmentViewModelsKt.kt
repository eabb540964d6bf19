package app.viewmodel3

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.parameters.ParametersProvider
import app.scope.storeOwner
import app.util2.Qualifier
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel2.viewModel
import kotlin.reflect.KClass

/**
 * Same as the activity variant, but the store scope comes from this fragment's own storeOwner().
 */
fun <T : ViewModel> Fragment.fragmentViewModel(
        qualifier: Qualifier?,
        owner: () -> ViewModelStoreHolder,
        clazz: KClass<T>,
        parameters: (() -> ParametersProvider)?
): T = viewModel(storeOwner(), qualifier, owner, clazz, parameters)
