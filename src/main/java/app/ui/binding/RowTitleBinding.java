/*
 * Data binding for a row layout whose views are mapped but not filled from data. The constructor
 * hands the row view and title view to ViewTextBindingBase, and setItem or setVariable store a
 * DailyStatsState in the inherited mData field. executeBindings only clears the dirty bits, so no
 * view here changes when the item changes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import model.DailyStatsState;

public class RowTitleBinding extends ViewTextBindingBase  {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // rowView lands in slot 1 and rowTitle in slot 2 of the three-slot array; slot 0 is the root
    // layout.
    sViewsWithIds.put(ResourceIds3.rowView, 1);
    sViewsWithIds.put(ResourceIds3.rowTitle, 2);
  }
  // views
  private final RelativeLayout layout;

  private long dirtyFlags = -1L;

  public RowTitleBinding(final DataBindingComponent bindingComponent, final View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
  }
  private RowTitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (View) bindings[1]
        , (TextView) bindings[2]
        );
    this.layout = (RelativeLayout) bindings[0];
    this.layout.setTag(null);
    setRootTag(view);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // No snapshot of the bits is taken since nothing is read; clearing them makes
    // hasPendingBindings report false after the pass.
    synchronized(this) {
      this.dirtyFlags = 0;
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
      setItem((DailyStatsState) variable);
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

  /**
   * Unlike the other bindings' setters, this sets no dirty bit and requests no rebind.
   */
  public void setItem(final DailyStatsState item) {
    this.mData = item;
  }

}
