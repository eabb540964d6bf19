/*
 * Binding for a layout whose root is a single ImageView, iconView, with a RouteMonthItem variable.
 * setData and setVariable only store the item in mData; they raise no dirty bit and request no
 * rebind. executeBindings writes nothing to the view and only clears the flags, so the one pass
 * scheduled by the constructor just resets them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;

public class ImageBinding extends ImageBindingBase {

    /**
     * No view needs mapping by ID, so mapBindings gets null here and takes the single view from
     * its tag.
     */
    private static final SparseIntArray viewIdIndex = null;

    public ImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: index 0 is the root, which is also the ImageView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdIndex));
    }
    private ImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[0]
            );
        // Removes the binding tag that located the image view.
        this.iconView.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules a pass, which only clears the flags again.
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
            // Only this ID is accepted. A value of the wrong type throws ClassCastException.
            if (BR.data == variableId) {
                setData((routes.RouteMonthItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only stores the item, so hasPendingBindings keeps whatever value it had.
     */
    public void setData(@Nullable routes.RouteMonthItem Data) {
        this.mData = Data;
    }

    @Override
    protected void executeBindings() {
        // After this, hasPendingBindings returns false until invalidateAll is called again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
