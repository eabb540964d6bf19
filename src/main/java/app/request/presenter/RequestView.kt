/*
 * View contract that adds result and no-result states to ActivityView.
 */
package app.request.presenter

import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface RequestView : ActivityView {
	fun showResults()
	fun showNoResults()
}
