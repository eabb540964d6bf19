/*
 * Lets a child screen ask the fragment above it to reload the payment status.
 */
package app.payment

interface RetryListener
{
    fun retry()
}
