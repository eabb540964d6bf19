package app.definition

import org.koin.core.definition.BeanDefinition
import org.koin.core.error.DefinitionOverrideException

fun HashSet<BeanDefinition<*>>.addDefinition(bean: BeanDefinition<*>) {
    val added = add(bean)
    // An equal definition already present throws unless bean.options.override holds.
    if (!added && !bean.options.override) {
        throw DefinitionOverrideException(
            "Definition '$bean' try to override existing definition. Please use override option to fix it"
        )
    }
    // Replace the equal definition already in the set.
    if (!added && bean.options.override) {
        // add() keeps the stored element when an equal one exists, so it has to be removed first.
        remove(bean)
        add(bean)
    }
}
