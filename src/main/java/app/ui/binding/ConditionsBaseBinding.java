/*
 * Abstract data-binding base for a layout with a header, title text, separator, footer and value
 * text, plus a BoundaryConditionsStats variable that subclasses assign and bind. The constructor
 * hands the component, root and observable-field count to ViewDataBinding and stores the views it
 * is given without looking any up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import pl.lorletix.mobi.android.vwfs.services.network.model.BoundaryConditionsStats;

public abstract class ConditionsBaseBinding extends ViewDataBinding {
    public final View headerView;

    public final TextView titleView;

    public final View separator;

    public final View footer;

    public final TextView valueView;

    protected BoundaryConditionsStats conditions;

    protected ConditionsBaseBinding(Object bindingComponent, View root, int localFieldCount
        , View headerView
        , TextView titleView
        , View separator
        , View footer
        , TextView valueView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.titleView = titleView;
        this.separator = separator;
        this.footer = footer;
        this.valueView = valueView;
    }

}
