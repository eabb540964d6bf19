/*
 * Base for map elements; each one carries only whether it is enabled.
 */
package map

abstract class BaseElement(val enabled: Boolean)
