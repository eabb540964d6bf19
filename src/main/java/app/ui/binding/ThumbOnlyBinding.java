/*
 * Abstract data-binding base with one thumbnail image view and a RouteMonthItem model that
 * subclasses set and getModel returns. The constructor just forwards to ViewDataBinding and stores
 * the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.boundary.RouteMonthItem;

public abstract class ThumbOnlyBinding extends ViewDataBinding {
    public final ImageView thumbnail;

    protected RouteMonthItem model;

    protected ThumbOnlyBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView thumbnail
        ) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
    }

    public RouteMonthItem getModel() {
        return model;
    }

}
