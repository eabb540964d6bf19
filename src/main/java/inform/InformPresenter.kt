/*
 * Presenter contract adding nothing beyond BasePresenter's members.
 */
package inform

import app.resources2.BasePresenter

interface InformPresenter : BasePresenter {

}
