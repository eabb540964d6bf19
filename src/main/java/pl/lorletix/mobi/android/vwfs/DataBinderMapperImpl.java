/*
 * Tells the data binding framework which generated binding class to build for each of this
 * module's 17 layouts. Layout resource ids are first turned into internal ids 1 to 17 through a
 * lookup that a static block fills once. getDataBinder then switches on the internal id and checks
 * the root view's tag, which names the layout folder, to pick the class, so day and night versions
 * of a layout can get different bindings. getLayoutId works the other way, from tag back to
 * resource id, through the name table indexed by internal id. Layouts from other modules are left
 * to the mappers that collectDependencies returns.
 */
package pl.lorletix.mobi.android.vwfs;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ThumbOnlyExtBinding;
import app.ui.binding.ItemTitleBinding;
import app.ui.binding.ItemSummaryBinding;
import app.ui.binding.ThumbItemFullBinding;
import app.ui.binding.TrackItemFullBinding;
import app.ui.binding.TrackItemAltBinding;
import app.ui.binding.MonthlyStatsBinding;
import app.ui.binding.BoundaryStatsBinding;
import app.ui.binding.ItemButtonCardBinding;
import app.ui.binding.PoiBinding;
import app.ui.binding.ButtonGroupBinding;
import app.ui.binding.PoiDetailBinding;
import app.ui.binding.ButtonPairBinding;
import app.ui.binding.ImageBinding;
import app.ui.binding.ThreeButtonBinding;
import app.ui.binding.SeparatorBinding;
import app.ui.binding.RowTitleBinding;
import app.ui.binding.DetailCardBinding;
import app.ui.binding.TwoButtonsCardBinding;
import app.ui.binding.PoiDetailBinding2;
import app.ui.binding.PoiSummaryBinding;
import app.ui.binding.CountLabelBinding;
import app.ui.binding.CountLabelAltBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of this module's layouts". Each value minus 1 is also its index into LAYOUT_NAMES, so
   * the constants and that array must keep the same order.
   */
  private static final int LAYOUT_ITEMBOUNDARYMONTH = 1;

  private static final int LAYOUT_ITEMBOUNDARYYEAR = 2;

  private static final int LAYOUT_ITEMCOOWNERCOMPANYBASIC = 3;

  private static final int LAYOUT_ITEMCOOWNERCOMPANYEXTENDED = 4;

  private static final int LAYOUT_ITEMCOOWNERCOMPANYTRUNCATEBASIC = 5;

  private static final int LAYOUT_ITEMCOOWNERPERSONBASIC = 6;

  private static final int LAYOUT_ITEMCOOWNERPERSONEXTENDED = 7;

  private static final int LAYOUT_ITEMCOOWNERPERSONTRUNCATEBASIC = 8;

  private static final int LAYOUT_ITEMHORIZONTALVWFSPOI = 9;

  private static final int LAYOUT_ITEMMENU = 10;

  private static final int LAYOUT_ITEMMONTHSDIALOG = 11;

  private static final int LAYOUT_ITEMPREFERENCE = 12;

  private static final int LAYOUT_ITEMROUTEHISTORY = 13;

  private static final int LAYOUT_ITEMROUTESYEAR = 14;

  private static final int LAYOUT_ITEMVERTICALVWFSPOI = 15;

  private static final int LAYOUT_LAYOUTROUTESMONTH = 16;

  private static final int LAYOUT_VIEWCHARTITEM = 17;

  /**
   * Keyed by layout resource id and valued by internal id; the capacity of 17 matches the number
   * of entries put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each of the 17 layouts is registered once here. Adding a layout needs a new constant, an
    // entry here, a case in getDataBinder and its name at the matching position in LAYOUT_NAMES.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_boundary_month, LAYOUT_ITEMBOUNDARYMONTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_boundary_year, LAYOUT_ITEMBOUNDARYYEAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_co_owner_company_basic, LAYOUT_ITEMCOOWNERCOMPANYBASIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_co_owner_company_extended, LAYOUT_ITEMCOOWNERCOMPANYEXTENDED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_co_owner_company_truncate_basic, LAYOUT_ITEMCOOWNERCOMPANYTRUNCATEBASIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_co_owner_person_basic, LAYOUT_ITEMCOOWNERPERSONBASIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_co_owner_person_extended, LAYOUT_ITEMCOOWNERPERSONEXTENDED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_co_owner_person_truncate_basic, LAYOUT_ITEMCOOWNERPERSONTRUNCATEBASIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_horizontal_vwfs_poi, LAYOUT_ITEMHORIZONTALVWFSPOI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_menu, LAYOUT_ITEMMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_months_dialog, LAYOUT_ITEMMONTHSDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_preference, LAYOUT_ITEMPREFERENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_route_history, LAYOUT_ITEMROUTEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_routes_year, LAYOUT_ITEMROUTESYEAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.item_vertical_vwfs_poi, LAYOUT_ITEMVERTICALVWFSPOI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.layout_routes_month, LAYOUT_LAYOUTROUTESMONTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources2.PrimaryResourceIds.view_chart_item, LAYOUT_VIEWCHARTITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the mappers of five library modules so that the layouts they define are resolved by
    // their own mapper and not by this one; a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mapbox.mapboxsdk.DataBinderMapperImpl());
    result.add(new pl.lorletix.libraries.events.DataBinderMapperImpl());
    result.add(new pl.lorletix.vwfs.libraries.actions.DataBinderMapperImpl());
    result.add(new pl.lorletix.yanosikmobileserver.protocol.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A resource id that is not in the lookup gives 0, skips the switch and ends at the null
    // return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names both the folder and the layout. A view without one cannot be
      // matched, so it fails at once instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMBOUNDARYMONTH: {
          // Each case compares the whole tag for equality. If a known layout's tag names another
          // layout or folder, such as "layout/item_menu_0" arriving under item_boundary_month, it
          // throws IllegalArgumentException with the received tag.
          if ("layout/item_boundary_month_0".equals(tag)) {
            return new ThumbOnlyExtBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_boundary_month is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOUNDARYYEAR: {
          if ("layout/item_boundary_year_0".equals(tag)) {
            return new MonthlyStatsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_boundary_year is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOWNERCOMPANYBASIC: {
          if ("layout/item_co_owner_company_basic_0".equals(tag)) {
            return new ItemButtonCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_co_owner_company_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOWNERCOMPANYEXTENDED: {
          if ("layout/item_co_owner_company_extended_0".equals(tag)) {
            return new ButtonGroupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_co_owner_company_extended is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOWNERCOMPANYTRUNCATEBASIC: {
          if ("layout/item_co_owner_company_truncate_basic_0".equals(tag)) {
            return new ButtonPairBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_co_owner_company_truncate_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOWNERPERSONBASIC: {
          if ("layout/item_co_owner_person_basic_0".equals(tag)) {
            return new ThreeButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_co_owner_person_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOWNERPERSONEXTENDED: {
          if ("layout/item_co_owner_person_extended_0".equals(tag)) {
            return new DetailCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_co_owner_person_extended is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOWNERPERSONTRUNCATEBASIC: {
          if ("layout/item_co_owner_person_truncate_basic_0".equals(tag)) {
            return new TwoButtonsCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_co_owner_person_truncate_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHORIZONTALVWFSPOI: {
          // A layout with a night-folder variant accepts two tags and returns a separate binding
          // class for each. A view inflated from the night folder gets PoiSummaryBinding, and one
          // from the default folder gets PoiDetailBinding2.
          if ("layout-night/item_horizontal_vwfs_poi_0".equals(tag)) {
            return new PoiSummaryBinding(bindingComponent, view);
          }
          if ("layout/item_horizontal_vwfs_poi_0".equals(tag)) {
            return new PoiDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_horizontal_vwfs_poi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENU: {
          if ("layout-night/item_menu_0".equals(tag)) {
            return new CountLabelAltBinding(bindingComponent, view);
          }
          if ("layout/item_menu_0".equals(tag)) {
            return new CountLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMONTHSDIALOG: {
          if ("layout-night/item_months_dialog_0".equals(tag)) {
            return new ItemSummaryBinding(bindingComponent, view);
          }
          if ("layout/item_months_dialog_0".equals(tag)) {
            return new ItemTitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_months_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREFERENCE: {
          if ("layout/item_preference_0".equals(tag)) {
            return new ThumbItemFullBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preference is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROUTEHISTORY: {
          if ("layout-night/item_route_history_0".equals(tag)) {
            return new TrackItemAltBinding(bindingComponent, view);
          }
          if ("layout/item_route_history_0".equals(tag)) {
            return new TrackItemFullBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_route_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROUTESYEAR: {
          if ("layout/item_routes_year_0".equals(tag)) {
            return new BoundaryStatsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_routes_year is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVERTICALVWFSPOI: {
          // Here the default tag is tested before the night one; both tests are exact matches, so
          // the order does not change which binding is returned.
          if ("layout/item_vertical_vwfs_poi_0".equals(tag)) {
            return new PoiBinding(bindingComponent, view);
          }
          if ("layout-night/item_vertical_vwfs_poi_0".equals(tag)) {
            return new PoiDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_vertical_vwfs_poi is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROUTESMONTH: {
          if ("layout/layout_routes_month_0".equals(tag)) {
            return new ImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_routes_month is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCHARTITEM: {
          if ("layout-night/view_chart_item_0".equals(tag)) {
            return new RowTitleBinding(bindingComponent, view);
          }
          if ("layout/view_chart_item_0".equals(tag)) {
            return new SeparatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_chart_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in the lookup, since every case either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-view form returns null for a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a registered layout only the first view's tag is checked, and a missing tag throws. No
    // binding is built here, so every path that does not throw returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag "<folder>/<layout>_0" names the layout; both folders give the same id.
    if (tag == null) {
      // A null tag maps to 0, the same result as an unknown layout name.
      return 0;
    }
    // The name is the text between the first '/' and the last '_', so
    // "layout-night/view_chart_item_0" gives "view_chart_item". A tag with no '/' is read from
    // index 0, and a tag with no '_' after the slash makes substring throw
    // StringIndexOutOfBoundsException.
    String name = tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'));
    for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      // Each entry's internal id minus 1 indexes LAYOUT_NAMES, and a match returns the entry's
      // key, which is the layout resource id. For example, view_chart_item has internal id 17, is
      // compared with LAYOUT_NAMES[16], and yields the view_chart_item resource id.
      if (LAYOUT_NAMES[INTERNAL_LAYOUT_ID_LOOKUP.valueAt(i) - 1].equals(name)) {
        return INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
      }
    }
    // No registered layout has that name.
    return 0;
  }

  /**
   * Layout names by internal id (1 to 17).
   */
  private static final String[] LAYOUT_NAMES = {"item_boundary_month", "item_boundary_year",
      "item_co_owner_company_basic", "item_co_owner_company_extended", "item_co_owner_company_truncate_basic",
      "item_co_owner_person_basic", "item_co_owner_person_extended", "item_co_owner_person_truncate_basic",
      "item_horizontal_vwfs_poi", "item_menu", "item_months_dialog", "item_preference", "item_route_history",
      "item_routes_year", "item_vertical_vwfs_poi", "layout_routes_month", "view_chart_item"};

  @Override
  public String convertBrIdToString(int localId) {
    // Only two variable ids are known: 0 maps to "_all" and the id held in BR.data maps to "data";
    // any other id gives null.
    return localId == 0 ? "_all" : localId == BR.data ? "data" : null;
  }
}
