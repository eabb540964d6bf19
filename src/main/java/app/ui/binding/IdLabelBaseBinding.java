/*
 * Abstract data-binding base that keeps a label TextView, fixed at construction, and a Long
 * labelId that subclasses assign and getLabelId returns, null until set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IdLabelBaseBinding extends ViewDataBinding {
  public final TextView labelView;

  // variables
  protected Long labelId;

  protected IdLabelBaseBinding(final Object bindingComponent, final View root,
                               final int localFieldCount, final TextView labelView) {
    super(bindingComponent, root, localFieldCount);
    this.labelView = labelView;
  }

  public Long getLabelId() {
    return labelId;
  }
}
