/*
 * Builds a class's full name, adding "::" and the qualifier value only when that value is
 * non-null.
 */
package config

import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import kotlin.reflect.KClass

fun describe(clazz: KClass<*>, qualifier: Qualifier?) =
    qualifier?.value?.let {
        "${clazz.getFullName()}::$it"
    } ?: "${clazz.getFullName()}"
