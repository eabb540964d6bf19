package app.viewmodel3

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.viewmodel.ViewModelStoreHolder
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Resolves the view model from Koin's root scope into the store that owner gives; qualifier,
 * clazz and parameters go to Koin unchanged.
 */
fun <T : ViewModel> AppCompatActivity.activityViewModel(
        qualifier: Qualifier?,
        owner: () -> ViewModelStoreHolder,
        clazz: KClass<T>,
        parameters: (() -> DefinitionParameters)?
): T = getViewModel(qualifier = qualifier, owner = { ViewModelOwner.from(owner().store) }, clazz = clazz, parameters = parameters)

/**
 * Lazy form: the view model is resolved on first read, by default into this activity's store.
 */
inline fun <reified T : ViewModel> AppCompatActivity.activityViewModel(
        qualifier: Qualifier? = null,
        noinline lifecycleHolder: () -> ViewModelStoreHolder = { ViewModelStoreHolder.fromStoreOwner(this) },
        noinline parameters: (() -> DefinitionParameters)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { activityViewModel(qualifier, lifecycleHolder, T::class, parameters) }
