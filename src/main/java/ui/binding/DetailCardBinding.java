/*
 * Binds the detail card layout. inflate() creates the view tree, and bind() finds its eight
 * required children by ID and holds them as public fields beside the RelativeLayout root; any
 * absent child makes the bind fail.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.map4.LayoutIds;
import app.map4.ViewIds;

public final class DetailCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout secondRow;

  /**
   * Bound from the title ID, the same ID that CardItemBinding uses for its titleView.
   */
  @NonNull
  public final TextView descriptionView;

  /**
   * Bound from the icon ID, the same ID that CardItemBinding uses for its iconView.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final MaterialCardView cardView;

  private DetailCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftIcon,
      @NonNull LinearLayout firstRow, @NonNull ImageView rightIcon, @NonNull ImageView actionIcon,
      @NonNull LinearLayout secondRow, @NonNull TextView descriptionView,
      @NonNull ImageView closeIcon, @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.firstRow = firstRow;
    this.rightIcon = rightIcon;
    this.actionIcon = actionIcon;
    this.secondRow = secondRow;
    this.descriptionView = descriptionView;
    this.closeIcon = closeIcon;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false and adds the view to parent itself when asked, so the view
   * passed to bind() is always the layout root. parent must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.detailCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The lookups run from leftIcon to cardView, so when several views are missing the error names
    // the earliest in that order. A break skips the return and leaves id at the value of that
    // lookup.
    missingId: {
      id = ViewIds.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ViewIds.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.actionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ViewIds.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = ViewIds.icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.card;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      return new DetailCardBinding((RelativeLayout) rootView, leftIcon, firstRow, rightIcon,
          actionIcon, secondRow, descriptionView, closeIcon, cardView);
    }
    // For a layout that has every child except the card, the message ends with the full resource
    // name of the card ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
