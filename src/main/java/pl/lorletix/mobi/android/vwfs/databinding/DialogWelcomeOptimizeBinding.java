package pl.lorletix.mobi.android.vwfs.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.lorletix.mobi.android.vwfs.R;

/**
 * View binding of dialog_welcome_optimize, as the view binding compiler writes it.
 */
public final class DialogWelcomeOptimizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button menuButton;

  private DialogWelcomeOptimizeBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button menuButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomeOptimizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      Button menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      return new DialogWelcomeOptimizeBinding((LinearLayout) rootView, firstButton, menuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
