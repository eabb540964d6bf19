/*
 * Binds a PoiItem to the same nine-view layout shape, writing the nested poi's name and address
 * into two text views. The item enters through setData or setVariable, which set dirty bit 0x1,
 * fire a property change and request a rebind; invalidateAll, called by the constructor, sets bit
 * 0x2. executeBindings reads and zeroes the bits under the lock and, when the 0x3 mask matches,
 * resolves the texts with a null check at each level before writing both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.map5.PoiItem;
import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi;

public class PoiSummaryBinding extends PoiBaseBinding  {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids for row, footer, icon, subtitle, summary card and divider map to slots 3 to 8; the root
    // and the two bound text views fill slots 0 to 2 from binding tags.
    sViewsWithIds.put(ResourceIds3.poiRow, 3);
    sViewsWithIds.put(ResourceIds3.poiFooter, 4);
    sViewsWithIds.put(ResourceIds3.poiIcon, 5);
    sViewsWithIds.put(ResourceIds3.poiSubtitle, 6);
    sViewsWithIds.put(ResourceIds3.summaryCard, 7);
    sViewsWithIds.put(ResourceIds3.divider, 8);
  }

  private long dirtyFlags = -1L;

  public PoiSummaryBinding(final DataBindingComponent bindingComponent, final View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 9, null, sViewsWithIds));
  }
  private PoiSummaryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Positional mapping: slot 7 is summaryCard, slot 0 the root is addressCard, slot 1 is
    // nameView and slot 2 addressView.
    super(bindingComponent, view, 0
        , (CardView) bindings[7]
        , (CardView) bindings[0]
        , (TextView) bindings[2]
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[1]
        , (View) bindings[8]
        );
    // Only the three views that came from binding tags have their tags cleared; views found by id
    // are left as they are.
    this.addressCard.setTag(null);
    this.addressView.setTag(null);
    this.nameView.setTag(null);
    setRootTag(view);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final PoiItem dataPoi = this.data;
    final VwfsPoi dataPoiPoi;
    final String dataPoiPoiAddress;
    final String dataPoiPoiName;

    // Example: setData(null) sets bit 0x1, so this block runs with a null item and both texts end
    // up null, clearing the views.
    if ((dirtyFlags & 0x3L) != 0) {



      if (dataPoi != null) {
        // read data.poi
        dataPoiPoi = dataPoi.getPoi();
      } else {
        dataPoiPoi = null;
      }


      if (dataPoiPoi != null) {
        // read data.poi.address
        dataPoiPoiAddress = dataPoiPoi.getAddress();
        // read data.poi.name
        dataPoiPoiName = dataPoiPoi.getName();
      } else {
        dataPoiPoiAddress = null;
        dataPoiPoiName = null;
      }
    } else {
      dataPoiPoi = null;
      dataPoiPoiAddress = null;
      dataPoiPoiName = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The adapter compares against the current text and leaves the view untouched when the
      // contents match.
      TextViewBindingAdapter.setText(this.addressView, dataPoiPoiAddress);
      TextViewBindingAdapter.setText(this.nameView, dataPoiPoiName);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable){
    boolean variableSet = true;
    if (DefaultFlags.ENABLED == variableId) {
      setData((PoiItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setData(final PoiItem item) {
    this.data = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(DefaultFlags.ENABLED);
    super.requestRebind();
  }

}
