/*
 * Wraps a single read-only Long value in its own type.
 */
package app.model2

class TimeValue(val value: Long)
