/*
 * View contract that adds a demo-user check to the offer form view.
 */
package demo.status

import app.offer2.OfferFormView

interface DemoStatusView: OfferFormView {

    fun isDemoUser(): Boolean
}
