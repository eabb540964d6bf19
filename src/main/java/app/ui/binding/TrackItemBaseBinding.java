/*
 * Abstract data-binding base for a track row: top and bottom separators, an icon, the
 * ConstraintLayout container, a divider, and name, date, duration and distance text views, plus a
 * Track variable for subclasses. The constructor forwards the component, root and observable-field
 * count to ViewDataBinding and keeps the views exactly as passed, so subclasses decide which
 * mapped view fills which field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track;

public abstract class TrackItemBaseBinding extends ViewDataBinding {
    public final View separatorTop;

    public final View separatorBottom;

    public final ImageView iconView;

    public final ConstraintLayout container;

    public final View divider;

    public final TextView nameView;

    public final TextView dateView;

    public final TextView durationView;

    public final TextView distanceView;

    protected Track track;

    protected TrackItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , View separatorTop
        , View separatorBottom
        , ImageView iconView
        , ConstraintLayout container
        , View divider
        , TextView nameView
        , TextView dateView
        , TextView durationView
        , TextView distanceView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.iconView = iconView;
        this.container = container;
        this.divider = divider;
        this.nameView = nameView;
        this.dateView = dateView;
        this.durationView = durationView;
        this.distanceView = distanceView;
    }

    /**
     * Null until a subclass stores a track.
     */
    public Track getTrack() {
        return track;
    }

}
