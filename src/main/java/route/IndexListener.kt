/*
 * Receives the step-point index whenever a tracker publishes a new one.
 */
package route

interface IndexListener {
    fun onIndexChanged(index: Int)
}
