/*
 * Ties the nearest-point presenter to the BasePresenter initialize and uninitialize lifecycle.
 */
package app.inform.nearest

import app.resources2.BasePresenter

interface NearestPresenter : BasePresenter {

}
