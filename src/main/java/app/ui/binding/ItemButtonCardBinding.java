/*
 * Shows a CompanyAddress.Basic value on three item buttons in a card: its getName value on the
 * first, its getRegon value on the second and its postal code on the third. setItem stores the
 * value in the inherited item field and raises dirty bit 0x1, invalidateAll raises 0x2, and both
 * request a rebind. executeBindings takes and clears the bits under the lock and rewrites all
 * three buttons. A null value gives all three buttons null text.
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

public class ItemButtonCardBinding extends CustomItemBinding {

    /**
     * titleText alone has no binding tag, so it is mapped by ID to slot 4. The card and the three
     * buttons are slots 0 to 3.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.titleText, 4);
    }
    // views
    @NonNull
    private final CardView cardView;

    public ItemButtonCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdIndex));
    }
    private ItemButtonCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 go in order to the first, second and third buttons, and slot 4 goes to the
        // title.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (CustomItemButton) bindings[1]
            , (CustomItemButton) bindings[2]
            , (CustomItemButton) bindings[3]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // Clears the tags on the tagged buttons. The title, found by ID, is not touched.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the buttons are filled even without a call to setItem.
        invalidateAll();
    }
    /**
     * Bit 0x1 marks a new item and bit 0x2 a full refresh.
     */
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
            // The variable ID is the same one the other bindings use. Any other ID returns false.
            if (BR.data == variableId) {
                setItem((app.address.CompanyAddress.Basic) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * The field is written before the bit is raised, so the pass that sees the bit also sees the
     * new item.
     */
    public void setItem(@Nullable app.address.CompanyAddress.Basic Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are notified first, and the buttons update later in executeBindings.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so bits raised during the pass start another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.address.CompanyAddress.Basic Item = item;
        java.lang.String itemValueCity = null;
        java.lang.String itemValuePostCode = null;
        java.lang.String itemValueStreet = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // All three reads depend on the item only, so one null check covers them.
                if (Item != null) {
                    // read item.street
                    itemValueStreet = Item.getRegon();
                    // read item.city
                    itemValueCity = Item.getName();
                    // read item.postCode
                    itemValuePostCode = Item.getPostalCode();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The first button gets the getName value and the second gets the getRegon value. This
            // is the reverse of the order in which they were read.
            CustomItemButtonKt.setItemText(this.firstButton, itemValueCity);
            CustomItemButtonKt.setItemText(this.secondButton, itemValueStreet);
            CustomItemButtonKt.setItemText(this.thirdButton, itemValuePostCode);
        }
    }
}
