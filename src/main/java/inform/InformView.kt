/*
 * Host that shows one InformStatusView for a marker, or hides it.
 */
package inform

import annotation.Marker
import inform.view.InformStatusView

interface InformView {

    fun show(view: InformStatusView<Marker>)

    fun hide()

}
