/*
 * Shows a BoundaryConditionsStats value in a stats row. The month name of its timestamp goes into
 * titleView, and its tracks-to-do count, as decimal text, goes into valueView. setStats, called
 * directly or through setVariable, stores the value in the inherited conditions field and raises
 * dirty bit 0x1. invalidateAll raises bit 0x2, and both request a rebind. executeBindings later
 * takes and clears the bits under the object's lock and rewrites both texts. A null value still
 * produces text, built from timestamp 0 and count 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;
import app.resources2.ResourceIds3;
import app.ui.helpers.DateUtil;
import pl.lorletix.mobi.android.vwfs.services.network.model.BoundaryConditionsStats;

public class BoundaryStatsBinding extends ConditionsBaseBinding {

    /**
     * Maps the IDs of views that carry no binding tag to slots in the bindings array: divide to 3,
     * statsFirstView to 4 and statsSecondView to 5. mapBindings fills slots 0 to 2 from the tagged
     * root layout and the two text views.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(ResourceIds3.divide, 3);
        viewIdIndex.put(ResourceIds3.statsFirstView, 4);
        viewIdIndex.put(ResourceIds3.statsSecondView, 5);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public BoundaryStatsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 6 slots, one more than the highest index used below, so every index the private
        // constructor reads exists.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdIndex));
    }
    private BoundaryStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are tracked, which is why onFieldChange has nothing to
        // handle. Each cast must match the real view at that slot, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (TextView) bindings[2]
            , (View) bindings[4]
            , (View) bindings[5]
            , (TextView) bindings[1]
            );
        // Removes the binding tags that were used to locate these views, so the tags do not stay
        // on them.
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links this binding to its root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x2 at once.
     * Bit 0x1 marks new stats and bit 0x2 a full refresh.
     */
    private long dirtyFlags = -1L;
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. That loses nothing,
                // because 0x2 already makes executeBindings() rebind every view.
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
        // No observable field is registered, so no field change can ever call for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Any other ID returns false, so the caller learns the variable is not used here. A
            // value of the wrong type throws ClassCastException from the cast.
            if (BR.data == variableId) {
                setStats((BoundaryConditionsStats) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setStats(@Nullable BoundaryConditionsStats Stats) {
        // The field is written before the flag is raised, so the next executeBindings() pass reads the new
        // stats.
        this.conditions = Stats;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners for BR.data are told first, then a rebind is scheduled, so the views change
        // later in executeBindings, not inside this call.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A setStats call made while the views are
        // being written raises a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String valueDataTracksToDo = null;
        java.lang.String titleDataTimestampStringMonthName = null;
        BoundaryConditionsStats Data = conditions;

        // Mask 0x3 covers both bits. Flags 0x1 after setStats or 0x2 after invalidateAll both
        // pass, and only 0 skips the work.
        if ((dirtyFlags & 0x3L) != 0) {
                long dataTimestamp = 0L;
                int dataTracksToDo = 0;

                // With null stats the defaults stay, so the title becomes DateUtil.getMonthName(0)
                // and the value becomes "0".
                if (Data != null) {
                    // read data.timestamp
                    dataTimestamp = Data.getTimestamp();
                    // read data.tracksToDo
                    dataTracksToDo = Data.getTracksToDo();
                }


                // read DateUtil.getMonthName(data.timestamp)
                titleDataTimestampStringMonthName = DateUtil.getMonthName(dataTimestamp);
                // read Integer.toString(data.tracksToDo)
                valueDataTracksToDo = Integer.toString(dataTracksToDo);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written after all reads, so they change together. For example, a
            // tracksToDo of 12 is shown as "12".
            TextViewBindingAdapter.setText(this.titleView, titleDataTimestampStringMonthName);
            TextViewBindingAdapter.setText(this.valueView, valueDataTracksToDo);
        }
    }
}
