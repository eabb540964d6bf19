/*
 * Binds a detailed card layout, rooted at a CardView, to twelve typed child views: a menu image
 * button, two buttons, a content relative layout, a thumbnail and seven text views. bind resolves
 * them one by one in declaration order and builds the binding only after all are found. The first
 * missing id ends the search and is reported in a NullPointerException carrying its resource name.
 * Nothing is cached or shared between instances, so each call to bind searches the tree again and
 * returns a new object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.resources2.ResourceIds3;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardDetailsBinding implements ViewBinding {
    /**
     * Set by casting the bound view itself; getRoot returns it.
     */
    private final CardView root;

    public final ImageButton menuButton;

    public final Button firstButton;

    public final Button secondButton;

    public final RelativeLayout contentLayout;

    public final ImageView thumbnail;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView dateView;

    public final TextView distanceView;

    public final TextView timeView;

    public final TextView priceView;

    public final TextView statusView;

    private CardDetailsBinding(CardView root,
                              ImageButton menuButton,
                              Button firstButton,
                              Button secondButton,
                              RelativeLayout contentLayout,
                              ImageView thumbnail,
                              TextView titleView,
                              TextView subtitleView,
                              TextView dateView,
                              TextView distanceView,
                              TextView timeView,
                              TextView priceView,
                              TextView statusView) {
        this.root = root;
        this.menuButton = menuButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.contentLayout = contentLayout;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.distanceView = distanceView;
        this.timeView = timeView;
        this.priceView = priceView;
        this.statusView = statusView;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    /**
     * rootView has to be a CardView whose children carry every id below with matching widget
     * types; a wrong type fails its cast with ClassCastException, not with the missing-view
     * message.
     */
    public static CardDetailsBinding bind(View rootView) {

        // id always holds the view looked up last, so the error can name the missing one
        int id;
        // Every failed check breaks here and skips the constructor call; because the block ends
        // only in return, the lines after it are reached only on a missing view.
        missingId: {
            id = ResourceIds3.menuButton;
            ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = ResourceIds3.firstButton;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds3.secondButton;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIds3.contentLayout;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds3.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ResourceIds3.titleText;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds3.subtitleText;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ResourceIds3.dateText;
            TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = ResourceIds3.distanceText;
            TextView distanceView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (distanceView == null) {
                break missingId;
            }

            // The timeView field is filled from the durationText id, not from an id named after
            // time.
            id = ResourceIds3.durationText;
            TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = ResourceIds3.priceText;
            TextView priceView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            // Example: a layout with every view except the status text passes eleven checks,
            // breaks here with id set to statusText, and the message names that entry.
            id = ResourceIds3.statusText;
            TextView statusView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // Argument order must match the private constructor's parameter list, since several
            // neighbouring parameters share the TextView type and a swap would still compile.
            return new CardDetailsBinding((CardView) rootView, menuButton, firstButton,
                secondButton, contentLayout, thumbnail, titleView, subtitleView, dateView,
                distanceView, timeView, priceView, statusView);
        }
        // getResourceName maps the id to its package:type/entry form; an id unknown to the
        // resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
