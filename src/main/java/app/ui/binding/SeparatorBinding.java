/*
 * Binding for a separator row: a RelativeLayout root holding a divider view and a title text view,
 * with a DailyStatsState variable. Both child views are found by ID and exposed as divide and
 * title. setData only stores the value in mData and raises no dirty bit. executeBindings only
 * clears the flags, so no text is written to any view here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;
import app.resources2.ResourceIds3;

public class SeparatorBinding extends ViewTextBindingBase {

    /**
     * Neither child has a binding tag, so the divider maps to slot 1 and the title to slot 2. The
     * root takes slot 0.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.divide, 1);
        viewIdIndex.put(ResourceIds3.title, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public SeparatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots cover indices 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdIndex));
    }
    private SeparatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag once it has been found.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules one pass, which only resets the flags.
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
            // Only this ID is accepted. A wrong type throws ClassCastException.
            if (BR.data == variableId) {
                setData((model.DailyStatsState) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the value without raising any bit or requesting a rebind.
     */
    public void setData(@Nullable model.DailyStatsState Data) {
        this.mData = Data;
    }

    @Override
    protected void executeBindings() {
        // Leaves hasPendingBindings false until the next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
