package callbacks

/**
 * Shown when a request is sent, hidden before its outcome is reported.
 */
interface ProgressCallback {
    fun showProgress()
    fun hideProgress()
}
