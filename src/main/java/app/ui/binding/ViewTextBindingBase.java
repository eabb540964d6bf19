/*
 * Holds a divider view, a title text view and the DailyStatsState value a subclass stores. getData
 * returns that value, or null before one is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTextBindingBase extends ViewDataBinding {
    @NonNull
    public final android.view.View divide;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Only ever stored by the subclass. No pass reads it.
     */
    protected model.DailyStatsState mData;

    protected ViewTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        android.view.View divide, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divide = divide;
        this.title = title;
    }
    @Nullable
    public model.DailyStatsState getData() {
        return mData;
    }
}
