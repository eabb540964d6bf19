/*
 * Shows a PoiItem in a point-of-interest detail card and extends PoiBindingBase as PoiBinding
 * does. The poi's address goes into the distance text view and its name into the name text view.
 * setData stores the item and raises dirty bit 0x1, invalidateAll raises 0x2, and both request a
 * rebind. executeBindings clears the bits under the lock and, if any was set, rewrites both texts.
 * The remaining views are only located.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;
import app.resources2.ResourceIds3;

public class PoiDetailBinding extends PoiBindingBase {

    /**
     * Maps the six untagged views by ID to slots 3 to 8. The root card and the two text views,
     * found by tag, fill slots 0 to 2.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.contentLayout, 3);
        viewIdIndex.put(ResourceIds3.detailsLayout, 4);
        viewIdIndex.put(ResourceIds3.iconView, 5);
        viewIdIndex.put(ResourceIds3.captionText, 6);
        viewIdIndex.put(ResourceIds3.cardInner, 7);
        viewIdIndex.put(ResourceIds3.poiDivide, 8);
    }

    public PoiDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, one more than the highest index 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdIndex));
    }
    private PoiDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must be given in PoiBindingBase's constructor order. Slot 0, the root, becomes
        // cardOuter and slot 7 becomes cardInner.
        super(bindingComponent, root, 0
            , (CardView) bindings[7]
            , (CardView) bindings[0]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[1]
            , (View) bindings[8]
            );
        // Clears tags only on the views that were located by tag.
        this.cardOuter.setTag(null);
        this.distance.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // The first pass writes both texts even if setData never runs.
        invalidateAll();
    }
    /**
     * Bit 0x1 marks a new item and bit 0x2 a full refresh. The constructor replaces -1 with 0x2.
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
            // Other IDs return false. A value of the wrong type throws ClassCastException.
            if (BR.data == variableId) {
                setData((app.map5.PoiItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable app.map5.PoiItem Data) {
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are notified before the rebind request, and the texts change later.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the same lock that setData uses.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.map5.PoiItem Data = mData;
        java.lang.String dataPoiAddress = null;
        java.lang.String dataPoiName = null;
        pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi dataPoi = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item or a null poi leaves both strings null, which clears both texts.
                if (Data != null) {
                    // read data.poi
                    dataPoi = Data.getPoi();
                }


                if (dataPoi != null) {
                    // read data.poi.address
                    dataPoiAddress = dataPoi.getAddress();
                    // read data.poi.name
                    dataPoiName = dataPoi.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a poi with address "A" and name "N" puts "A" in distance and "N" in
            // name.
            TextViewBindingAdapter.setText(this.distance, dataPoiAddress);
            TextViewBindingAdapter.setText(this.name, dataPoiName);
        }
    }
}
