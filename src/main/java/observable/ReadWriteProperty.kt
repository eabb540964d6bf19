/*
 * Delegate contract whose get and set operators let a property be declared with by.
 */
package observable

import kotlin.reflect.KProperty

interface ReadWriteProperty<in T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
