/*
 * Holds the one ImageView of an icon layout and the RouteMonthItem that a subclass stores.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconView;
    /**
     * Written by the subclass's setData. No getter is declared here.
     */
    protected routes.RouteMonthItem mData;

    protected ImageBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
    }
}
