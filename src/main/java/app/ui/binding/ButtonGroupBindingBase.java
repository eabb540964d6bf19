/*
 * Holds the views of a five-button card and the CompanyAddress.Extended value shown in it, as the
 * base for bindings of that layout. A subclass passes the located views into the constructor and
 * writes mData. getData reads mData back, and it is null until a value is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonGroupBindingBase extends ViewDataBinding {
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton firstButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton fifthButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton fourthButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton secondButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton thirdButton;
    @NonNull
    public final android.widget.TextView titleText;
    /**
     * Written by the subclass setter and read in executeBindings. Null means nothing has been
     * bound.
     */
    protected app.address.CompanyAddress.Extended mData;

    /**
     * The local field count goes to ViewDataBinding, which sizes its table of observed fields from
     * it. The subclass here passes 0.
     */
    protected ButtonGroupBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView titleText,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton firstButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton secondButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton thirdButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton fourthButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton fifthButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }
    @Nullable
    public app.address.CompanyAddress.Extended getData() {
        return mData;
    }
}
