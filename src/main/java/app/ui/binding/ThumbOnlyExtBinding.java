/*
 * Binding whose root view is itself the thumbnail image, so one mapped slot is enough and no id
 * map is needed. setModel only stores a RouteMonthItem, without marking flags or requesting a
 * rebind. executeBindings just clears the flags, so the image is never changed here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import app.boundary.RouteMonthItem;
import app.resources2.DefaultFlags;

public class ThumbOnlyExtBinding extends ThumbOnlyBinding {

    private long dirtyFlags = -1;
    /**
     * Null because the only slot holds the root itself.
     */
    private static final SparseIntArray viewIds = null;

    public ThumbOnlyExtBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, viewIds));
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
            setModel((RouteMonthItem) value);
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

    public void setModel(RouteMonthItem model) {
        this.model = model;
    }
    private ThumbOnlyExtBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[0]
            );
        // thumbnail is the root; its tag is cleared before setRootTag links this binding to it.
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
