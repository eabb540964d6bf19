/*
 * Presenter contract that takes an Aztec code string to submit.
 */
package app.aztec

import app.resources2.BasePresenter

interface AztecPresenter : BasePresenter {
    fun submitAztec(aztec: String)
}
