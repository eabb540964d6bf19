/*
 * Fills a card of five item buttons from an ExtendedPerson: the city text, the full name, the
 * getPesel value, the postal code and the formatted address. setData or setVariable store the
 * model, set dirty bit 0x1 and request a rebind, and the constructor's invalidateAll sets bit 0x2
 * so the first pass runs even with no model. executeBindings snapshots and clears the bits under
 * the lock, reads the nested values with a null check at each level, then writes all five buttons
 * together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.address.PersonAddress.BasicPerson;
import app.address.PersonAddress.ExtendedPerson;
import app.resources2.DefaultFlags;
import app.resources2.ResourceIds3;
import app.ui.helpers.CustomItemButtonKt;
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton;
import kotlin.Pair;

public class DetailCardBinding extends ButtonsBaseBinding  {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the title is found by id, landing in slot 6 of the seven-slot array; the other slots
    // come from binding tags.
    sViewsWithIds.put(ResourceIds3.title, 6);
  }
  // views
  private final CardView cardView;

  private long dirtyFlags = -1L;

  public DetailCardBinding(final DataBindingComponent bindingComponent, final View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
  }
  private DetailCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slot order does not follow button order: firstButton takes slot 5 while secondButton to
    // fifthButton take slots 1 to 4, so a change to the layout's tags needs a matching change
    // here.
    super(bindingComponent, view, 0
        , (TextView) bindings[6]
        , (CustomItemButton) bindings[5]
        , (CustomItemButton) bindings[1]
        , (CustomItemButton) bindings[2]
        , (CustomItemButton) bindings[3]
        , (CustomItemButton) bindings[4]
        );
    // The title view is not tag-cleared; only the cardView root and the five bound buttons are.
    this.firstButton.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.fourthButton.setTag(null);
    this.fifthButton.setTag(null);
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
    final ExtendedPerson dataPerson = this.data;
    final Pair<Long, String> dataPersonCity;
    final BasicPerson dataPersonBasic;
    final String dataPersonFormatAddress;
    final String dataPersonCityAddress;
    final String dataPersonBasicFirstName;
    final String dataPersonBasicPeselNumber;
    final String dataPersonBasicLastName;
    final String dataPersonBasicPostalCode;

    // Example: after setData the bits include 0x1, so the mask 0x3 matches and all nested reads
    // run; with no bits every local is null and the write block below is skipped too.
    if ((dirtyFlags & 0x3L) != 0) {



      // The city is a Pair whose second element becomes the first button's text; its Long first
      // element is not used here.
      if (dataPerson != null) {
        // read data.formatAddress
        dataPersonFormatAddress = dataPerson.formatAddress();
        // read data.city
        dataPersonCity = dataPerson.getCity();
        // read data.basic
        dataPersonBasic = dataPerson.getBasic();
      } else {
        dataPersonFormatAddress = null;
        dataPersonCity = null;
        dataPersonBasic = null;
      }


      // read data.city.address
      dataPersonCityAddress = (dataPersonCity) != null ? dataPersonCity.getSecond() : null;


      if (dataPersonBasic != null) {
        // read data.basic.lastName
        dataPersonBasicLastName = dataPersonBasic.getLastName();
        // read data.basic.firstName
        dataPersonBasicFirstName = dataPersonBasic.getName();
        // read data.basic.postalCode
        dataPersonBasicPostalCode = dataPersonBasic.getPostalCode();
        // read data.basic.peselNumber
        dataPersonBasicPeselNumber = dataPersonBasic.getPesel();
      } else {
        dataPersonBasicFirstName = null;
        dataPersonBasicPeselNumber = null;
        dataPersonBasicLastName = null;
        dataPersonBasicPostalCode = null;
      }
    } else {
      dataPersonCity = null;
      dataPersonBasic = null;
      dataPersonFormatAddress = null;
      dataPersonCityAddress = null;
      dataPersonBasicFirstName = null;
      dataPersonBasicPeselNumber = null;
      dataPersonBasicLastName = null;
      dataPersonBasicPostalCode = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      CustomItemButtonKt.setItemText(this.firstButton, dataPersonCityAddress);
      // Java string concatenation turns null parts into the text "null", so a missing basic record
      // shows "null null" rather than an empty string.
      CustomItemButtonKt.setItemText(this.secondButton, (dataPersonBasicFirstName) + (" ") + (dataPersonBasicLastName));
      CustomItemButtonKt.setItemText(this.thirdButton, dataPersonBasicPeselNumber);
      CustomItemButtonKt.setItemText(this.fourthButton, dataPersonBasicPostalCode);
      CustomItemButtonKt.setItemText(this.fifthButton, dataPersonFormatAddress);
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
      setData((ExtendedPerson) variable);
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

  public void setData(final ExtendedPerson item) {
    this.data = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Property callbacks hear about the new model through the DefaultFlags.ENABLED id before the
    // scheduled pass rewrites the buttons.
    notifyPropertyChanged(DefaultFlags.ENABLED);
    super.requestRebind();
  }

}
