/*
 * Three no-argument callbacks: first step, second step and cancel.
 */
package dashboard

interface ProgressListener {

    fun onFirstStep()

    fun onSecondStep()

    fun onCancel()
}
