/*
 * Holds a root scope definition, a list of scope qualifiers, a set of bean definitions and a
 * resolved flag. createOptions lets the registry-wide flags force eager creation or override on
 * for every definition.
 */
package app.definition

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Options
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.ScopeDefinition

class DefinitionRegistry(private val allowOverride: Boolean, private val allowEager: Boolean) {

    val rootScope = ScopeDefinition(ScopeDefinition.ROOT_SCOPE_QUALIFIER, isRoot = true)
    val scopes = arrayListOf<Qualifier>()
    val definitions = hashSetOf<BeanDefinition<*>>()
    var resolved = false

    fun createOptions(eager: Boolean, override: Boolean = false): Options =
        Options(isCreatedAtStart = allowEager || eager, override = allowOverride || override)
}
