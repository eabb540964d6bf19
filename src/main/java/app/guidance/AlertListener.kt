/*
 * Receives GuidanceProcessor's request to dismiss the alert currently shown.
 */
package app.guidance

interface AlertListener {
    fun dismiss()
}
