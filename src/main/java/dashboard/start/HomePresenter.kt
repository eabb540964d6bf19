/*
 * Presenter contract for the home screen, adding nothing to BasePresenter.
 */
package dashboard.start

import app.resources2.BasePresenter

interface HomePresenter : BasePresenter {
}
