/*
 * Presenter contract for track screens, adding loadTrack to BasePresenter.
 */
package app.track.route

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track

interface TrackPresenter : BasePresenter {
    fun loadTrack(track: Track)
}
