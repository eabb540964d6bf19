/*
 * Display surface KeyPresenter updates: loading state, then key or failure.
 */
package app.vehicle

interface KeyView {
    fun showKey(key: String)
    fun showFailure()
    fun setLoading(loading: Boolean)
}
