package app.viewmodel3

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.parameters.ParametersProvider
import app.scope.storeOwner
import app.util2.Qualifier
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel2.viewModel
import kotlin.reflect.KClass

/**
 * Passes this activity's storeOwner() as the store scope; qualifier, owner, clazz and parameters
 * go to viewModel unchanged.
 */
fun <T : ViewModel> AppCompatActivity.activityViewModel(
        qualifier: Qualifier?,
        owner: () -> ViewModelStoreHolder,
        clazz: KClass<T>,
        parameters: (() -> ParametersProvider)?
): T = viewModel(storeOwner(), qualifier, owner, clazz, parameters)
