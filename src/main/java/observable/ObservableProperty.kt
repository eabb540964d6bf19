/*
 * Property delegate that holds a value, lets subclasses veto writes and calls them back after each
 * accepted write.
 */
package observable

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(private var value : V) : ReadWriteProperty<Any?, V> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    /**
     * Example: with the value at 5, setting 7 stores 7 and calls afterChange(property, 5, 7) if
     * shouldChange allows it; otherwise 5 stays and afterChange is skipped.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!shouldChange(property, oldValue, value))
            return
        this.value = value
        afterChange(property, oldValue, value)
    }

    protected open fun shouldChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
}
