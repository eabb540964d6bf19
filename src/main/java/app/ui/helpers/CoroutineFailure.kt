/*
 * An exception type that always carries the same fixed message text.
 */
package app.ui.helpers

class CoroutineFailure : Exception("Exception thrown by coroutine:")
