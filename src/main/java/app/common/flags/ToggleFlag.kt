/*
 * Wraps a single read-only boolean telling whether something is enabled.
 */
package app.common.flags

class ToggleFlag(val enabled: Boolean)
