/*
 * Fills a card of five item buttons from a CompanyAddress.Extended value. In order they show the
 * second element of its city pair, then the basic part's name, its getRegon value and its postal
 * code, and last the formatted address. setData stores the value in mData and raises dirty bit
 * 0x1, invalidateAll raises 0x2, and both request a rebind. executeBindings clears the bits under
 * the lock and, if any was set, rewrites all five buttons through CustomItemButtonKt.setItemText.
 * titleText is only located and never written here.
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

public class ButtonGroupBinding extends ButtonGroupBindingBase {

    /**
     * titleText is the only view without a binding tag, so it is mapped by ID to slot 6. Slots 0
     * to 5 come from tagged views.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.titleText, 6);
    }
    // views
    @NonNull
    private final CardView cardView;

    public ButtonGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots cover indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdIndex));
    }
    private ButtonGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 becomes the base's firstButton, and slots 1 to 4 become the second to fifth
        // buttons. Which field holds which view follows the base constructor's parameter order,
        // not the slot numbers.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (CustomItemButton) bindings[5]
            , (CustomItemButton) bindings[1]
            , (CustomItemButton) bindings[2]
            , (CustomItemButton) bindings[3]
            , (CustomItemButton) bindings[4]
            );
        // Clears the tags of the tagged views once they are found. titleText was found by ID, so
        // its tag is left as it is.
        this.firstButton.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        setRootTag(root);
        // Forces a first pass so every button gets set, with null text when no data has been given
        // yet.
        invalidateAll();
    }
    /**
     * Bit 0x1 marks new data and bit 0x2 a full refresh. The starting value -1 is replaced by 0x2
     * in the constructor.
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
            // Only this ID is accepted and every other ID returns false. A value of the wrong type
            // throws ClassCastException.
            if (BR.data == variableId) {
                setData((app.address.CompanyAddress.Extended) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable app.address.CompanyAddress.Extended Data) {
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners hear of the change before the rebind is scheduled, so the buttons change only
        // when executeBindings runs.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset happen under the same lock that setData uses, so no bit raised
        // meanwhile is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.address.CompanyAddress.Extended Data = mData;
        java.lang.String dataPlaceName = null;
        kotlin.Pair<java.lang.Long, java.lang.String> dataDepot = null;
        java.lang.String dataDepotValue = null;
        java.lang.String dataAddressCity = null;
        java.lang.String dataAddressPostCode = null;
        java.lang.String dataAddressStreet = null;
        app.address.CompanyAddress.Basic dataAddress = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null value leaves all five strings null, so every button is set with null
                // text.
                if (Data != null) {
                    // read data.placeName
                    dataPlaceName = Data.formatAddress();
                    // read data.depot
                    dataDepot = Data.getCity();
                    // read data.address
                    dataAddress = Data.getBasic();
                }


                // The city pair and the basic part are checked for null separately. A value
                // missing one of them still fills the buttons fed by the other.
                if (dataDepot != null) {
                    dataDepotValue = dataDepot.getSecond();
                }
            if (dataAddress != null) {
                // read data.address.city
                dataAddressCity = dataAddress.getName();
                // read data.address.postCode
                dataAddressPostCode = dataAddress.getPostalCode();
                // read data.address.street
                dataAddressStreet = dataAddress.getRegon();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All five writes run together after the reads. Which button shows which field is
            // fixed by these calls, not by the local variable names above.
            CustomItemButtonKt.setItemText(this.firstButton, dataDepotValue);
            CustomItemButtonKt.setItemText(this.secondButton, dataAddressCity);
            CustomItemButtonKt.setItemText(this.thirdButton, dataAddressStreet);
            CustomItemButtonKt.setItemText(this.fourthButton, dataAddressPostCode);
            CustomItemButtonKt.setItemText(this.fifthButton, dataPlaceName);
        }
    }
}
