/*
 * Wraps a ViewModelStore, and the companion factory takes that store from any ViewModelStoreOwner.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreHolder(val store: ViewModelStore) {
	
	companion object StoreHolderFactory {
		fun fromStoreOwner(storeOwner: ViewModelStoreOwner): ViewModelStoreHolder {
			return ViewModelStoreHolder(storeOwner.viewModelStore)
		}
	}
}
