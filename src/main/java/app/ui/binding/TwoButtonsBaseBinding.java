/*
 * Abstract data-binding base for a card with a title and two CustomItemButton rows, carrying a
 * NamedPerson model. Subclasses map the views into these fields, assign data in their setter and
 * fill the buttons while binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.address.PersonAddress.NamedPerson;
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton;

public abstract class TwoButtonsBaseBinding extends ViewDataBinding {
  // views
  public final TextView titleView;
  public final CustomItemButton firstButton;
  public final CustomItemButton secondButton;

  // variables
  protected NamedPerson data;

  /**
   * The three views are assigned once and stay fixed; getData returns null until a subclass stores
   * a model.
   */
  protected TwoButtonsBaseBinding(final Object bindingComponent, final View root,
                                  final int localFieldCount, final TextView titleView,
                                  final CustomItemButton firstButton,
                               final CustomItemButton secondButton) {
    super(bindingComponent, root, localFieldCount);
    this.titleView = titleView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  public NamedPerson getData() {
    return data;
  }
}
