/*
 * Binds a TrackMonthlyStats object to a monthly row. setStats stores the object, marks bit 0 dirty
 * and requests a rebind; executeBindings then writes the month name for the stats start time into
 * monthView. The flags are read and cleared under the object lock, while the view is written
 * outside it. The value text view is mapped but never written here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import app.ui.helpers.DateUtil;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats;

public class MonthlyStatsBinding extends MonthlyStatsBaseBinding {

    private long dirtyFlags = -1;
    private final RelativeLayout root;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slots 2 to 4 are looked up by id. Slot 1, the month text, is absent from this map but is
        // still read from the array in the constructor, and slot 0 is the root.
        viewIds.put(ResourceIds3.statsHeader, 2);
        viewIds.put(ResourceIds3.statsDivider, 3);
        viewIds.put(ResourceIds3.statsValueText, 4);
    }

    public MonthlyStatsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long statsMonthStartTime = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelJavaLangObjectNullUtilsStatsMonthNameMonthStartTimeLong = null;
        TrackMonthlyStats stats = this.stats;
        // Mask 0x3 covers bit 0 (new stats) and bit 1 (full invalidation). If stats is null, the
        // start time stays 0 and DateUtil.getMonthName(0) still runs, so the month text is set
        // from a zero start time rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            if (stats != null) {
                statsMonthStartTime = stats.getMonthStartTime();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            modelJavaLangObjectNullUtilsStatsMonthNameMonthStartTimeLong = DateUtil.getMonthName(statsMonthStartTime);
        }
        // Example: after setStats(s) the flags are 0x1, this test passes, and monthView receives
        // the month name for s.getMonthStartTime().
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.monthView, modelJavaLangObjectNullUtilsStatsMonthNameMonthStartTimeLong);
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
            setStats((TrackMonthlyStats) value);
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

    public void setStats(TrackMonthlyStats stats) {
        this.stats = stats;
        synchronized (this) {
            // Only bit 0 is added; an earlier invalidation bit stays set until executeBindings() clears both.
            dirtyFlags |= 0x1;
        }
        // Observers of this binding are told that the enabled variable changed before the rebind
        // is requested.
        notifyPropertyChanged(DefaultFlags.enabled);
        super.requestRebind();
    }
    private MonthlyStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[1]
            , (View) bindings[3]
            , (TextView) bindings[4]
            );
        this.monthView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
