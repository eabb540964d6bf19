/*
 * A presenter contract that adds a data load to BasePresenter's lifecycle calls.
 */
package app.ui.content

import app.resources2.BasePresenter

interface ContentPresenter : BasePresenter {

    fun loadData()
}
