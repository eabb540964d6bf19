/*
 * Binds a PreferenceItem to a row with a RelativeLayout root, an icon image and a text view.
 * setModel stores the item, marks bit 0 and requests a rebind. executeBindings takes and clears
 * the flags under the lock and then sets the text view from the item's title resource. A missing
 * item or a zero resource leaves the text empty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import preferences.PreferenceItem;

public class ThumbItemFullBinding extends ThumbItemBaseBinding {

    private long dirtyFlags = -1;
    private final RelativeLayout root;
    private final TextView countView;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only the icon is mapped by id, to slot 2; the text view sits in slot 1 and the root in
        // slot 0, so three slots are requested.
        viewIds.put(ResourceIds3.iconImage, 2);
    }

    public ThumbItemFullBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    @Override
    protected void executeBindings() {
        // Bit 0 marks a new model, bit 1 a full invalidation
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int modelActionCount = 0;
        PreferenceItem model = this.model;
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // getTitleRes gives an int that is treated as a string resource id; with a null
                // model it stays 0.
                modelActionCount = model.getTitleRes();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setText(int) loads that string resource, so 0 must not reach it; for example, a
            // model with resource 0 clears the text through the null branch instead.
            if (modelActionCount != 0) {
                countView.setText(modelActionCount);
            } else {
                countView.setText((CharSequence) null);
            }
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
        // A value for this id that is not a PreferenceItem throws ClassCastException; other ids
        // return false.
        if (DefaultFlags.enabled == id) {
            setModel((PreferenceItem) value);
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

    public void setModel(PreferenceItem model) {
        // The view is written only in executeBindings(), not here; this just records bit 0 and notifies
        // observers.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(DefaultFlags.enabled);
        super.requestRebind();
    }
    private ThumbItemFullBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.countView = (TextView) bindings[1];
        this.countView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
