/*
 * Binds a PreferenceItem to a two-view layout, showing the item's title resource in a text view.
 * setData stores the item, raises dirty bit 0x1 and requests a rebind, while invalidateAll raises
 * bit 0x2. executeBindings takes and clears the bits under the object lock and, if either bit was
 * set, resolves the resource id and writes the text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources2.DefaultFlags;
import preferences.PreferenceItem;

public class CountLabelAltBinding extends CounterBaseBinding  {

  /**
   * With no id map, neither view is found by id, so mapBindings fills both slots from the layout's
   * binding tags.
   */
  private static final SparseIntArray sViewsWithIds = null;
  // views
  private final RelativeLayout rootLayout;
  private final TextView countText;

  /**
   * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
   * before any pass runs.
   */
  private long dirtyFlags = -1L;

  public CountLabelAltBinding(final DataBindingComponent bindingComponent, final View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 2, null, sViewsWithIds));
  }
  private CountLabelAltBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.countText = (TextView) bindings[1];
    this.countText.setTag(null);
    setRootTag(view);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under the lock means a setData that arrives during the pass sets a fresh
    // bit and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final PreferenceItem dataPreferenceItem = this.data;
    final int dataPreferenceItemTextResId;

    if ((dirtyFlags & 0x3L) != 0) {



      if (dataPreferenceItem != null) {
        // read data.textResId
        dataPreferenceItemTextResId = dataPreferenceItem.getTitleRes();
      } else {
        dataPreferenceItemTextResId = 0;
      }
    } else {
      dataPreferenceItemTextResId = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // A null item yields id 0, which clears the text; the cast in the else branch selects the
      // CharSequence overload of setText instead of the int resource one.
      if (dataPreferenceItemTextResId != 0) {
        this.countText.setText(dataPreferenceItemTextResId);
      } else {
        this.countText.setText((CharSequence) null);
      }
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
      // Returns false for every change because no observable fields are registered; the local
      // field count passed up is 0.
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable){
    boolean variableSet = true;
    if (DefaultFlags.ENABLED == variableId) {
      setData((PreferenceItem) variable);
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

  public void setData(final PreferenceItem item) {
    this.data = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Property callbacks hear about the new item through the DefaultFlags.ENABLED id before the
    // views are rewritten.
    notifyPropertyChanged(DefaultFlags.ENABLED);
    super.requestRebind();
  }

}
