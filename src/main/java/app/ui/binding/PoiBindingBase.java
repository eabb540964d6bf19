/*
 * Holds every view of a point-of-interest card and the PoiItem bound to it, as the base for
 * bindings of that layout. Subclasses pass the located views into the constructor and set mData.
 * getData returns mData, or null before any item is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PoiBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardInner;
    @NonNull
    public final androidx.cardview.widget.CardView cardOuter;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout detailsLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView captionText;
    /**
     * Filled from the view mapped by the poiDivide ID.
     */
    @NonNull
    public final android.view.View divide;
    @NonNull
    public final android.widget.TextView distance;
    @NonNull
    public final android.widget.TextView name;
    /**
     * Written by the subclass setters and read once per executeBindings pass.
     */
    protected app.map5.PoiItem mData;

    /**
     * The parameter order differs from the field order, for example distance comes third. Callers
     * must pass views by position to match it.
     */
    protected PoiBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.cardview.widget.CardView cardInner, androidx.cardview.widget.CardView cardOuter,
        android.widget.TextView distance, android.widget.RelativeLayout contentLayout,
        android.widget.TextView captionText, android.widget.LinearLayout detailsLayout,
        android.widget.ImageView iconView, android.widget.TextView name,
        android.view.View divide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardInner = cardInner;
        this.cardOuter = cardOuter;
        this.contentLayout = contentLayout;
        this.detailsLayout = detailsLayout;
        this.iconView = iconView;
        this.captionText = captionText;
        this.divide = divide;
        this.distance = distance;
        this.name = name;
    }
    @Nullable
    public app.map5.PoiItem getData() {
        return mData;
    }
}
