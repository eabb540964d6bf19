/*
 * Builds a ViewModelProvider over the store carried in ViewModelParameters, with a factory bound
 * to a KoinScope, and fetches the requested view model class from it. Call createViewModelProvider
 * on the scope, then getViewModel on the result. The provider returns an instance already in the
 * store under the same key, or has the factory create one.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scope.KoinScope
import app.util2.Qualifier
import app.viewmodel4.ScopeViewModelFactory

/**
 * The factory receives both the scope and the parameters, so new instances are built with them.
 */
private fun <T : ViewModel> createViewModelFactory(scope: KoinScope, viewModelParameters: ViewModelParameters<T>): ViewModelProvider.Factory {
	return ScopeViewModelFactory(scope, viewModelParameters)
}

/**
 * Instances live in the parameters' store, so they last as long as that store does.
 */
fun <T : ViewModel> KoinScope.createViewModelProvider(viewModelParameters: ViewModelParameters<T>): ViewModelProvider {
	return ViewModelProvider(viewModelParameters.viewModelStore, createViewModelFactory(this, viewModelParameters))
}

// With a qualifier the view model is stored under the qualifier's text as key
fun <T : ViewModel> ViewModelProvider.resolveViewModel(viewModelParameters: ViewModelParameters<T>, qualifier: Qualifier?, javaClass: Class<T>): T {
	// The check reads viewModelParameters.qualifier while the key comes from the qualifier
	// argument. getViewModel passes the same value for both.
	return if (viewModelParameters.qualifier != null) {
		get(qualifier.toString(), javaClass)
	} else {
		get(javaClass)
	}
}

fun <T : ViewModel> ViewModelProvider.getViewModel(viewModelParameters: ViewModelParameters<T>): T {
	val javaClass = viewModelParameters.clazz.java
	return resolveViewModel(viewModelParameters, viewModelParameters.qualifier, javaClass)
}
