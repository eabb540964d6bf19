/*
 * Holds typed references to the views of a card layout rooted at a CardView: a menu image button,
 * two buttons, a content relative layout and two linear panels. The static bind method looks up
 * each child by id in a fixed order. It constructs the binding only when all six are found;
 * otherwise it throws, naming the first missing id. All fields are final, so a binding keeps the
 * same views for its whole life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.resources2.ResourceIds3;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardActionsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is rootView itself after a cast, not a child that was looked up.
     */
    private final CardView root;

    public final ImageButton menuButton;

    public final Button firstButton;

    public final Button secondButton;

    public final RelativeLayout contentLayout;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    private CardActionsBinding(CardView root,
                              ImageButton menuButton,
                              Button firstButton,
                              Button secondButton,
                              RelativeLayout contentLayout,
                              LinearLayout leftPanel,
                              LinearLayout rightPanel) {
        this.root = root;
        this.menuButton = menuButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.contentLayout = contentLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    /**
     * rootView must be a CardView and each child must have the expected widget type, or a cast
     * throws ClassCastException instead of the missing-view error.
     */
    public static CardActionsBinding bind(View rootView) {

        // id always holds the view looked up last, so the error can name the missing one
        int id;
        // Any failed lookup breaks out of this labeled block; the block ends only by return, so
        // the code after it runs only for a missing view.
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

            id = ResourceIds3.leftPanel;
            LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ResourceIds3.rightPanel;
            LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            return new CardActionsBinding((CardView) rootView, menuButton, firstButton,
                secondButton, contentLayout, leftPanel, rightPanel);
        }
        // getResourceName gives the full package:type/entry name for the id; if the id is unknown
        // to the resources, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
