/*
 * Abstract data-binding base holding a title text view, three CustomItemButton views and a
 * CompanyAddress.Basic item for subclasses to assign. The constructor passes the component, root
 * and observable-field count to ViewDataBinding and keeps the given views as they are.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.address.CompanyAddress;
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton;

public abstract class CustomItemBinding extends ViewDataBinding {
    public final TextView titleView;

    public final CustomItemButton firstButton;

    public final CustomItemButton secondButton;

    public final CustomItemButton thirdButton;

    protected CompanyAddress.Basic item;

    protected CustomItemBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleView
        , CustomItemButton firstButton
        , CustomItemButton secondButton
        , CustomItemButton thirdButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    /**
     * Returns null until a subclass sets the item.
     */
    public CompanyAddress.Basic getItem() {
        return item;
    }

}
