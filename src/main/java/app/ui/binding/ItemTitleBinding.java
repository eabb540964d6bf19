/*
 * Binding for a RelativeLayout root whose single label text view goes to the base class.
 * setLabelId, or setVariable with DefaultFlags.enabled, stores a Long label id without marking
 * flags or requesting a rebind. executeBindings only resets the flags, so the label text stays as
 * the layout sets it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;

public class ItemTitleBinding extends IdLabelBaseBinding {

    private long dirtyFlags = -1;
    private final RelativeLayout root;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot 1 of the mapped array is the label view and slot 0 is the root, which gives the
        // size 2 passed to mapBindings.
        viewIds.put(ResourceIds3.labelText, 1);
    }

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int id, Object value) {
        if (DefaultFlags.enabled == id) {
            // A value that is not a Long makes this cast throw ClassCastException.
            setLabelId((Long) value);
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    public void setLabelId(Long var) {
        this.labelId = var;
    }
    private ItemTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
