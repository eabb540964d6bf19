/*
 * LiveData that holds the constructor's value from the start, so observers get it at once, with an
 * observe overload taking a plain Kotlin lambda.
 */
package app.ui.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class ValueLiveData<T>(private var value: T) : MutableLiveData<T>() {


    init {
        // setValue must run on the main thread, so this class can only be constructed there.
        setValue(value)
    }

    override fun getValue(): T? {
        return super.getValue()

    }

    fun observe(owner: LifecycleOwner, observer: (T)-> Unit) {
        super.observe(owner, { observer(it)})
    }
}
