/*
 * Abstract data-binding base for a point-of-interest layout, holding nine views and a PoiItem
 * model. It binds nothing itself: subclasses map the inflated views into these public fields
 * through the constructor and fill some of them from data in their binding pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.map5.PoiItem;

public abstract class PoiBaseBinding extends ViewDataBinding {

  public final CardView summaryCard;

  public final CardView addressCard;

  public final TextView addressView;

  public final RelativeLayout rowLayout;

  public final TextView subtitleView;

  public final LinearLayout footerLayout;

  public final ImageView iconView;

  public final TextView nameView;

  public final View dividerView;

  protected PoiItem data;

  /**
   * Arguments are matched by position and several share a type, so a subclass that swaps two
   * CardView or TextView arguments still compiles but binds the wrong view.
   */
  protected PoiBaseBinding(Object bindingComponent, View root, int localFieldCount,
                           CardView summaryCard, CardView addressCard, TextView addressView,
                           RelativeLayout rowLayout, TextView subtitleView, LinearLayout footerLayout,
                           ImageView iconView, TextView nameView, View dividerView) {
    super(bindingComponent, root, localFieldCount);
    this.summaryCard = summaryCard;
    this.addressCard = addressCard;
    this.addressView = addressView;
    this.rowLayout = rowLayout;
    this.subtitleView = subtitleView;
    this.footerLayout = footerLayout;
    this.iconView = iconView;
    this.nameView = nameView;
    this.dividerView = dividerView;
  }

  public PoiItem getData() {
    return data;
  }

}
