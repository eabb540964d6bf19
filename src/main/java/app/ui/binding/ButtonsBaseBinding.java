/*
 * Abstract data-binding base for a card layout with a title and five CustomItemButton rows,
 * carrying an ExtendedPerson as its model. It only stores the views and the model; a subclass such
 * as DetailCardBinding maps the inflated views into these fields, writes data in its setter and
 * fills the buttons during its binding pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.address.PersonAddress.ExtendedPerson;
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton;

public abstract class ButtonsBaseBinding extends ViewDataBinding {
  // views
  public final TextView titleView;
  public final CustomItemButton firstButton;
  public final CustomItemButton secondButton;
  public final CustomItemButton thirdButton;
  public final CustomItemButton fourthButton;
  public final CustomItemButton fifthButton;

  // variables
  protected ExtendedPerson data;

  /**
   * Each view is assigned once here and stays fixed for the life of the binding, and
   * localFieldCount is forwarded to ViewDataBinding unchanged.
   */
  protected ButtonsBaseBinding(final Object bindingComponent, final View root,
                                  final int localFieldCount, final TextView titleView,
                                  final CustomItemButton firstButton, final CustomItemButton secondButton,
                                  final CustomItemButton thirdButton, final CustomItemButton fourthButton,
                                  final CustomItemButton fifthButton) {
    super(bindingComponent, root, localFieldCount);
    this.titleView = titleView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
  }

  public ExtendedPerson getData() {
    return data;
  }
}
