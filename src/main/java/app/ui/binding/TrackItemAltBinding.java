/*
 * Binding for a track row rooted at a ConstraintLayout. It maps eight child views by id into slots
 * 1 to 8 and passes them, with the root, to the base class. setTrack, called directly or through
 * setVariable, only stores the Track: it sets no dirty bit and requests no rebind. executeBindings
 * only resets the flags, so no track data reaches the views from here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track;

public class TrackItemAltBinding extends TrackItemBaseBinding {

    /**
     * Bit 1 comes from invalidateAll; nothing in this class sets bit 0.
     */
    private long dirtyFlags = -1;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ResourceIds3.trackDistanceText, 1);
        viewIds.put(ResourceIds3.trackDivider, 2);
        viewIds.put(ResourceIds3.trackNameText, 3);
        viewIds.put(ResourceIds3.bottomSeparator, 4);
        viewIds.put(ResourceIds3.trackDateText, 5);
        viewIds.put(ResourceIds3.trackDurationText, 6);
        viewIds.put(ResourceIds3.iconImage, 7);
        viewIds.put(ResourceIds3.topSeparator, 8);
    }

    public TrackItemAltBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root in slot 0 plus the eight ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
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
            setTrack((Track) value);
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

    public void setTrack(Track track) {
        this.track = track;
    }
    private TrackItemAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base parameters: 8 top separator, 4 bottom separator, 7
        // icon, 0 container, 2 divider, 3 name, 5 date, 6 duration, 1 distance. Changing the id
        // map means changing this list too.
        super(bindingComponent, root, 0
            , (View) bindings[8]
            , (View) bindings[4]
            , (ImageView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
