/*
 * Fills a two-button card from a NamedPerson: the first button shows the first and last name, the
 * second the getPesel value. setData or setVariable store the person, set dirty bit 0x1, notify
 * callbacks and request a rebind, and the constructor's invalidateAll sets bit 0x2 so the first
 * pass runs even with no person. executeBindings swaps out the bits under the lock and writes both
 * buttons when the 0x3 mask matches.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.address.PersonAddress.NamedPerson;
import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import app.ui.helpers.CustomItemButtonKt;
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton;

public class TwoButtonsCardBinding extends TwoButtonsBaseBinding  {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the title is found by id, in slot 3 of four; slot 0 is the card root and slots 1 and 2
    // the buttons.
    sViewsWithIds.put(ResourceIds3.title, 3);
  }
  // views
  private final CardView cardView;

  private long dirtyFlags = -1L;

  public TwoButtonsCardBinding(final DataBindingComponent bindingComponent, final View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
  }
  private TwoButtonsCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (TextView) bindings[3]
        , (CustomItemButton) bindings[1]
        , (CustomItemButton) bindings[2]
        );
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    // The title view is not tag-cleared; only the root and the two bound buttons are.
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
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
    final NamedPerson dataPerson = this.data;
    final String dataPersonLastName;
    final String dataPersonFirstName;
    final String dataPersonPeselNumber;

    // Example: setData(null) sets bit 0x1, so this block runs and all three name fields become
    // null.
    if ((dirtyFlags & 0x3L) != 0) {



      if (dataPerson != null) {
        // read data.firstName
        dataPersonFirstName = dataPerson.getName();
        // read data.peselNumber
        dataPersonPeselNumber = dataPerson.getPesel();
        // read data.lastName
        dataPersonLastName = dataPerson.getLastName();
      } else {
        dataPersonFirstName = null;
        dataPersonPeselNumber = null;
        dataPersonLastName = null;
      }
    } else {
      dataPersonFirstName = null;
      dataPersonPeselNumber = null;
      dataPersonLastName = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // With a null person this produces the text "null null", since Java renders each null part
      // of a concatenation as "null".
      CustomItemButtonKt.setItemText(this.firstButton, (dataPersonFirstName) + (" ") + (dataPersonLastName));
      CustomItemButtonKt.setItemText(this.secondButton, dataPersonPeselNumber);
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
      setData((NamedPerson) variable);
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

  public void setData(final NamedPerson item) {
    this.data = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(DefaultFlags.ENABLED);
    super.requestRebind();
  }

}
