/*
 * Presenter contract that adds policy loading to the BasePresenter lifecycle calls.
 */
package altevel

import app.resources2.BasePresenter

interface PolicyPresenter : BasePresenter {
    fun loadPolicy()
}
