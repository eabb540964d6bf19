/*
 * Callback that receives the location a user confirmed.
 */
package app.search

import pl.lorletix.libraries.events.model.ILocation

interface LocationChosenListener {
    fun onLocationChosen(location: ILocation)
}
