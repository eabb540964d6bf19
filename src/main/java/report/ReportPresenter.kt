package report

import android.content.Context
import android.os.Handler
import app.email.ChannelId
import app.email.EmailAttachment
import app.feedback.Resolver
import app.log2.LogReportTask
import app.log2.LogReporter
import app.logs.LogSourceAggregator
import java.io.File

/**
 * Builds the report e-mail with the resolver, archives the collected log files into it and tells
 * the view on the handler's thread.
 */
class ReportPresenter(
    private val view: ReportContract.View,
    private val resolver: Resolver,
    private val context: Context,
    private val handler: Handler
) : ReportContract {

    override fun submitReport(description: String) {
        handler.post { view.onReportStarted() }
        val message = resolver.resolve("", description)
        val logPath = File(context.cacheDir, "report/logs.zip").absolutePath
        LogReportTask(logPath, LogSourceAggregator(context), object : LogReporter.ReportCallback {
            override fun onSuccess(logPath: String) {
                val report = ChannelId(message.subject, message.body, message.recipient, message.addressType,
                    listOf(EmailAttachment(File(logPath))))
                handler.post { view.onReportSent(report) }
            }

            override fun onError(logPath: String) {
                handler.post { view.onReportFailed(message) }
            }
        }).collectLogFiles()
    }
}
