/*
 * Abstract data-binding base that keeps one thumbnail image view and a PreferenceItem model, which
 * subclasses assign and getModel returns. The constructor only forwards to ViewDataBinding and
 * stores the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import preferences.PreferenceItem;

public abstract class ThumbItemBaseBinding extends ViewDataBinding {
    public final ImageView thumbnail;

    protected PreferenceItem model;

    protected ThumbItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView thumbnail
        ) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
    }

    public PreferenceItem getModel() {
        return model;
    }

}
