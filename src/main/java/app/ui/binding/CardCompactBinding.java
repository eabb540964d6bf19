/*
 * Binds a compact card layout rooted at a CardView to typed fields: a menu image button, one
 * button, a content relative layout, a thumbnail and five text views. bind searches the children
 * in declaration order and returns a binding only if every one is present. The first absent id
 * stops the search, and its resource name goes into a NullPointerException. The binding holds no
 * data and no listeners; callers read the public fields and fill them.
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

public final class CardCompactBinding implements ViewBinding {
    /**
     * The root is not searched for; bind casts the passed view and stores it here for getRoot.
     */
    private final CardView root;

    public final ImageButton menuButton;

    public final Button firstButton;

    public final RelativeLayout contentLayout;

    public final ImageView thumbnail;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView dateView;

    public final TextView timeView;

    public final TextView priceView;

    private CardCompactBinding(CardView root,
                              ImageButton menuButton,
                              Button firstButton,
                              RelativeLayout contentLayout,
                              ImageView thumbnail,
                              TextView titleView,
                              TextView subtitleView,
                              TextView dateView,
                              TextView timeView,
                              TextView priceView) {
        this.root = root;
        this.menuButton = menuButton;
        this.firstButton = firstButton;
        this.contentLayout = contentLayout;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.timeView = timeView;
        this.priceView = priceView;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    /**
     * Preconditions: rootView is a CardView and each id resolves to the cast widget type; a
     * mismatch throws ClassCastException rather than the missing-view message.
     */
    public static CardCompactBinding bind(View rootView) {

        // id always holds the view looked up last, so the error can name the missing one
        int id;
        // Example: if both the thumbnail and the title text are absent, the search stops at
        // thumbnail, so the message names only that id.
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

            // Text fields are looked up by ids ending in Text, not by ids matching the field
            // names.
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

            id = ResourceIds3.timeText;
            TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            // The priceView field is filled from the statusText id, so the layout must keep that
            // id on the view meant for this field.
            id = ResourceIds3.statusText;
            TextView priceView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            return new CardCompactBinding((CardView) rootView, menuButton, firstButton,
                contentLayout, thumbnail, titleView, subtitleView, dateView, timeView, priceView);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
