/*
 * Routes dependency lookups through the resolver's root scope, and stores properties in a shared
 * property registry. Definitions become resolvable only after loadModules hands them to the
 * resolver. Eager instances are created there only when the flag is set, or later through
 * createEagerInstances.
 */
package di

import app.definition.DefinitionRegistry
import app.log.ConsoleLogger
import app.log.Logger
import app.parameters.ParametersProvider
import app.registry.InstanceResolver
import app.registry.PropertyRegistry
import app.util2.Qualifier
import kotlin.reflect.KClass

class ServiceLocator {

    private val resolver = InstanceResolver(this)
    private val properties = PropertyRegistry(this)
    private var logger: Logger = ConsoleLogger()
    private val modules: HashSet<DefinitionRegistry> = hashSetOf()

    /**
     * Creates the root scope's eager instances; loadModules calls it when asked to.
     */
    fun createEagerInstances() {
        resolver.getRootScope().createEagerInstances()
    }

    fun <T : Any> resolve(clazz: KClass<T>, qualifier: Qualifier?, parameters: (() -> ParametersProvider)?): T {
        return resolver.getRootScope().resolve(clazz, qualifier, parameters)
    }

    fun getLogger() = logger

    fun <T> getProperty(key: String): T = properties.getProperty(key)

    fun getProperties() = properties

    fun getResolver() = resolver

    fun loadModules(modules: List<DefinitionRegistry>, createEagerInstances: Boolean = false) {
        // The HashSet keeps each registry once even when it is passed again, but the whole list
        // still goes to the resolver.
        this.modules.addAll(modules)
        resolver.loadModules(modules)

        if (createEagerInstances) createEagerInstances()
    }

    fun setProperty(key: String, value: Any) {
        properties.saveProperty(key, value)
    }
}
