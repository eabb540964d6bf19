/*
 * Shows a PersonAddress.BasicPerson on three item buttons in a card. The first gets first and last
 * name joined by a space, the second the getPesel value and the third the postal code. setData
 * stores the value in mData and raises dirty bit 0x1, invalidateAll raises 0x2, and both request a
 * rebind. executeBindings clears the bits under the lock and rewrites all three buttons.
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

public class ThreeButtonBinding extends ThreeButtonBindingBase {

    /**
     * titleText, which has no binding tag, goes to slot 4 by ID. The card and the three buttons
     * are slots 0 to 3.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.titleText, 4);
    }
    // views
    @NonNull
    private final CardView cardView;

    public ThreeButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdIndex));
    }
    private ThreeButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows ThreeButtonBindingBase: the title, then the buttons from
        // slots 1, 2 and 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (CustomItemButton) bindings[1]
            , (CustomItemButton) bindings[2]
            , (CustomItemButton) bindings[3]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // Only the tagged views have their tags cleared.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        // The first pass fills all three buttons even before setData is called.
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
            // Returns false for any other ID. A wrong type throws ClassCastException.
            if (BR.data == variableId) {
                setData((app.address.PersonAddress.BasicPerson) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable app.address.PersonAddress.BasicPerson Data) {
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners hear of the change, and the buttons update in the scheduled pass.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits in one locked step, so concurrent setData calls are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.address.PersonAddress.BasicPerson Data = mData;
        java.lang.String dataEmail = null;
        java.lang.String dataFullName = null;
        java.lang.String dataPhoneNumber = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // The name parts are locals because only the joined text is kept. For example,
                // first name "A" and last name "B" give "A B".
                java.lang.String dataFirstName = null;
                java.lang.String dataLastName = null;

                // When data is null every string stays null. The joined name then becomes the text
                // "null null", because Java string concatenation writes null as "null".
                if (Data != null) {
                    // read data.email
                    dataEmail = Data.getPesel();
                    // read data.lastName
                    dataLastName = Data.getLastName();
                    // read data.firstName
                    dataFirstName = Data.getName();
                    // read data.phoneNumber
                    dataPhoneNumber = Data.getPostalCode();
                }


                // read ((data.firstName) + (" ")) + (data.lastName), also when data is null
                dataFullName = ((dataFirstName) + (" ")) + (dataLastName);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The joined name goes to the first button, the getPesel value to the second and the
            // getPostalCode value to the third.
            CustomItemButtonKt.setItemText(this.firstButton, dataFullName);
            CustomItemButtonKt.setItemText(this.secondButton, dataEmail);
            CustomItemButtonKt.setItemText(this.thirdButton, dataPhoneNumber);
        }
    }
}
