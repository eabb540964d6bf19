/*
 * Holds the card title, the two item buttons and the CompanyAddress.NamedRegon value that a
 * subclass binds into them. getData returns that value, or null before anything is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonPairBindingBase extends ViewDataBinding {
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton firstButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton secondButton;
    @NonNull
    public final android.widget.TextView titleText;
    /**
     * Set by the subclass's setData. executeBindings reads it once per pass.
     */
    protected app.address.CompanyAddress.NamedRegon mData;

    protected ButtonPairBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView titleText,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton firstButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton secondButton) {
        // The field count goes to ViewDataBinding. 0 means no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
    @Nullable
    public app.address.CompanyAddress.NamedRegon getData() {
        return mData;
    }
}
