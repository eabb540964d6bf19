/*
 * Concrete binding for a RelativeLayout root with one label text view, which it passes to the base
 * class. Its only variable is a Long label id. The id is stored, but executeBindings writes
 * nothing to the views and only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;

public class ItemSummaryBinding extends IdLabelBaseBinding {

    /**
     * Starts with all bits set, so bindings count as pending until the constructor's invalidateAll
     * sets 0x2 and a rebind clears it.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout root;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ResourceIds3.labelText, 1);
    }

    public ItemSummaryBinding(DataBindingComponent bindingComponent, View root) {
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
        // Only DefaultFlags.enabled is accepted; its value is cast to Long, and any other id
        // returns false.
        if (DefaultFlags.enabled == id) {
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
    private ItemSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.root = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag links this binding to the root.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
