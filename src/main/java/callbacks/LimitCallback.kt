package callbacks

/**
 * Not a fun interface, so Kotlin callers implement it with an object expression, not a lambda.
 */
interface LimitCallback {
    fun showLoginLimitError()
}
