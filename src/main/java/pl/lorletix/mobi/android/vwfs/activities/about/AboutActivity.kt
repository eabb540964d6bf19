/*
 * Shows the about screen: app version, support phone, account number, privacy policy and feedback
 * actions. onCreate wires each view to a handler. The report button logs a non-fatal to
 * Crashlytics and has the presenter submit a report on an IO coroutine. The presenter answers
 * through onReportStarted, onReportSent or onReportFailed, which toggle progress and then either
 * share the built email or show an error. The privacy policy is fetched as a PDF through the
 * download helper, which also receives permission results.
 */
package pl.lorletix.mobi.android.vwfs.activities.about

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.resources2.SoundLog
import app.resources2.MainApplication
import appcore.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.feedback.FeedbackEmailBuilder
import app.ui.helpers.DownloadHelper
import app.ui.helpers.EmailSharer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import report.ReportContract
import report.ReportPresenter
import app.email.ChannelId as ReportMessage
import app.snackbar.SnackbarDuration
import app.snackbar.SnackbarType

class AboutActivity : BaseActivity(), ReportContract.View {
    /**
     * Built when the activity is constructed, before onCreate. Handler() with no arguments binds
     * to the looper of the constructing thread, which here is the main thread.
     */
    private val presenter: ReportContract = ReportPresenter(
        this,
        FeedbackEmailBuilder(),
        this,
        Handler()
    )

    /**
     * Lazy, so DownloadManager is looked up only on the first download or permission result.
     */
    private val pdfDownloader: DownloadHelper by lazy {
        DownloadHelper(this, MainApplication.getAppContext().getSystemService(DOWNLOAD_SERVICE) as DownloadManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<ImageButton>(R.id.about_activity_button_back)
            .setOnClickListener(::closeActivity)

        findViewById<ImageView>(R.id.about_activity_phone_icon)
            .setOnClickListener(::dialSupportNumber)

        findViewById<TextView>(R.id.about_activity_tv_acc_number)
            .setText(R.string.andro_account_no)

        // SoundLog supplies the version string appended to the label and the isPrepBuild flag that
        // picks the feedback address.
        val appInfo = SoundLog

        val versionText = getString(R.string.aboutAppInfo) + appInfo.version

        findViewById<TextView>(R.id.about_activity_tv_app_version)
            .text = versionText

        findViewById<TextView>(R.id.about_activity_tv_privacy_policy)
            .setOnClickListener(::onPrivacyPolicyClicked)

        findViewById<ImageView>(R.id.about_activity_button_report)
            .setOnClickListener(::onSendReportClicked)

        // Prep builds show the beta address and other builds show the regular one. The button text
        // and the mailto address inside the click handler are set separately, so both must be kept
        // in step.
        if (appInfo.isPrepBuild()) {
            findViewById<Button>(R.id.about_button_send_email)
                .apply {
                    text = "beta.feedback@support.example"
                }.setOnClickListener(::sendBetaEmail)
        } else {
            findViewById<Button>(R.id.about_button_send_email)
                .apply {
                    text = "feedback@support.example"
                }.setOnClickListener(::sendInmobiEmail)
        }
    }

    private fun sendReport() {
        FirebaseCrashlytics.getInstance().recordException(Throwable("send report"))
        // This scope has its own Job and is not tied to the activity, so the submission keeps
        // running after finish. submitReport receives an empty string.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            presenter.submitReport("")
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun dialSupportNumber(view: View) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse("tel:" + getString(R.string.support_phone))
        startActivity(callIntent)
    }

    private fun onPrivacyPolicyClicked(view: View) {
        openPrivacyPolicy()
    }

    private fun onSendReportClicked(view: View) {
        sendReport()
    }

    private fun sendBetaEmail(view: View) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.type = "text/plain"
        intent.data = Uri.parse("mailto:beta.feedback@support.example")
        val title = "Wyślij e-mail"
        val chooser = Intent.createChooser(intent, title)
        startActivity(chooser)
    }

    private fun sendInmobiEmail(view: View) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.type = "text/plain"
        intent.data = Uri.parse("mailto:feedback@support.example")
        val title = "Wyślij e-mail"
        val chooser = Intent.createChooser(intent, title)
        startActivity(chooser)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on so the download helper gets the outcome of any permission request
        // it made.
        pdfDownloader.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun openPrivacyPolicy() {
        pdfDownloader.startDownload("https://docs.example/doc/privacy_policy.pdf")
    }

    override fun onReportFailed(reportMessage: ReportMessage) {
        showProgress(false)
        showMessage(R.string.send_email_error, SnackbarType.ERROR, SnackbarDuration.SHORT)
    }

    override fun onReportSent(reportMessage: ReportMessage) {
        showProgress(false)
        // Hands the built message to EmailSharer with the REQUEST_WITHOUT_THANKS request code.
        EmailSharer.shareEmail(this, reportMessage, EmailSharer.ShareRequestCode.REQUEST_WITHOUT_THANKS)
    }

    override fun onReportStarted() {
        showProgress(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //noinspection SimplifiableIfStatement
        if (item.itemId == android.R.id.home) {
            // The toolbar home arrow acts like the back key.
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
