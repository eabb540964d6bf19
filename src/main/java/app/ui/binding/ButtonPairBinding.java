/*
 * Shows a CompanyAddress.NamedRegon value on two item buttons in a card: its name on the first and
 * its getRegon value on the second. setData stores the value in mData and raises dirty bit 0x1,
 * invalidateAll raises 0x2, and both request a rebind. executeBindings takes and clears the bits
 * under the lock and rewrites both buttons. A null value gives both buttons null text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;
import app.resources2.ResourceIds3;
import app.ui.helpers.CustomItemButtonKt;
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton;

public class ButtonPairBinding extends ButtonPairBindingBase {

    /**
     * Only titleText lacks a binding tag, so it is mapped by ID to slot 3. The card is slot 0 and
     * the buttons are slots 1 and 2.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.titleText, 3);
    }
    // views
    @NonNull
    private final CardView cardView;

    public ButtonPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots cover indices 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdIndex));
    }
    private ButtonPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must follow ButtonPairBindingBase's constructor: title, then the first and
        // second buttons.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (CustomItemButton) bindings[1]
            , (CustomItemButton) bindings[2]
            );
        this.cardView = (CardView) bindings[0];
        // Clears the tags only on the views that were found by tag.
        this.cardView.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so the buttons are written even if setData is never called.
        invalidateAll();
    }
    private long dirtyFlags = -1L;
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Returns false for other IDs. A value of the wrong type throws ClassCastException.
            if (BR.data == variableId) {
                setData((app.address.CompanyAddress.NamedRegon) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable app.address.CompanyAddress.NamedRegon Data) {
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners hear of the change first, and the buttons are rewritten only in the scheduled
        // pass.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes the bits and clears them under one lock, so a concurrent setData raises a new bit
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.address.CompanyAddress.NamedRegon Data = mData;
        java.lang.String dataRegon = null;
        java.lang.String dataName = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With null data both strings stay null and both buttons are cleared.
                if (Data != null) {
                    // read data.regon
                    dataRegon = Data.getRegon();
                    // read data.name
                    dataName = Data.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a name "X" and a regon "Y" put "X" on the first button and "Y" on the
            // second.
            CustomItemButtonKt.setItemText(this.firstButton, dataName);
            CustomItemButtonKt.setItemText(this.secondButton, dataRegon);
        }
    }
}
