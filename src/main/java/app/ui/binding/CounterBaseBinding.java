/*
 * Abstract data-binding base holding only a PreferenceItem model, which subclasses assign in
 * setData and read during binding; getData returns it, or null before any assignment.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import preferences.PreferenceItem;

public abstract class CounterBaseBinding extends ViewDataBinding {

  // variables
  protected PreferenceItem data;

  protected CounterBaseBinding(final Object bindingComponent, final View root,
                                 final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public PreferenceItem getData() {
    return data;
  }
}
