/*
 * Abstract data-binding base for a monthly statistics row: header and divider views, month and
 * value text views, and a TrackMonthlyStats variable that subclasses set. The constructor forwards
 * the component, root and observable-field count to ViewDataBinding and stores the given views;
 * getStats returns null until a subclass assigns stats.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats;

public abstract class MonthlyStatsBaseBinding extends ViewDataBinding {
    public final View headerView;

    public final TextView monthView;

    public final View divider;

    public final TextView valueView;

    protected TrackMonthlyStats stats;

    protected MonthlyStatsBaseBinding(Object bindingComponent, View root, int localFieldCount
        , View headerView
        , TextView monthView
        , View divider
        , TextView valueView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.monthView = monthView;
        this.divider = divider;
        this.valueView = valueView;
    }

    public TrackMonthlyStats getStats() {
        return stats;
    }

}
