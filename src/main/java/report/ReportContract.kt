package report

import app.email.ChannelId

/**
 * Sends a problem report: the app's logs, archived, attached to an e-mail to support.
 */
interface ReportContract {

    fun submitReport(description: String)

    interface View {
        fun onReportStarted()

        fun onReportSent(reportMessage: ChannelId)

        fun onReportFailed(reportMessage: ChannelId)
    }
}
