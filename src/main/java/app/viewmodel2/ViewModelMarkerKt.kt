package app.viewmodel2

import org.koin.core.definition.BeanDefinition

/**
 * Sets the "isViewModel" property to true on the receiver's properties.
 */
fun BeanDefinition<*>.markAsViewModel() {
    properties.set("isViewModel", true)
}
