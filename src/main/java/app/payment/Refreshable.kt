/*
 * Implemented by child screens that PaymentMethodsFragment reloads on swipe-to-refresh.
 */
package app.payment

interface Refreshable
{
    fun refresh()
}
