/*
 * Holds a card title, three item buttons and the PersonAddress.BasicPerson value a subclass binds
 * into them. getData returns that value, or null before one is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeButtonBindingBase extends ViewDataBinding {
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton firstButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton secondButton;
    @NonNull
    public final pl.lorletix.mobi.android.vwfs.views.CustomItemButton thirdButton;
    @NonNull
    public final android.widget.TextView titleText;
    /**
     * Written by the subclass's setData and read once per executeBindings pass.
     */
    protected app.address.PersonAddress.BasicPerson mData;

    protected ThreeButtonBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView titleText,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton firstButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton secondButton,
        pl.lorletix.mobi.android.vwfs.views.CustomItemButton thirdButton) {
        // The field count goes to ViewDataBinding. The subclass passes 0, so no observable fields
        // are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
    @Nullable
    public app.address.PersonAddress.BasicPerson getData() {
        return mData;
    }
}
