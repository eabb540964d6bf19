/*
 * A retry listener that can also tell its child screens to refresh.
 */
package app.payment

interface RefreshableParent : RetryListener
{
    fun refreshChildren()
}
