/*
 * Supplies the data binding mapper for this module. Its own id table is empty, so both
 * getDataBinder variants return null, getLayoutId returns 0 and convertBrIdToString returns null.
 * Real lookups fall to the mappers listed by collectDependencies.
 */
package pl.lorletix.vwfs.features.map;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The table is created empty and is never filled here, so get returns the default 0 for every
   * layout id.
   */
  private static final SparseIntArray mappedIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below. Adding a dependency means adding
    // another line here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mapbox.mapboxsdk.DataBinderMapperImpl());
    result.add(new pl.lorletix.libraries.events.DataBinderMapperImpl());
    result.add(new pl.lorletix.mobi.android.vwfs.DataBinderMapperImpl());
    result.add(new pl.lorletix.yanosik.mobi.android.yanosik_map.DataBinderMapperImpl());
    result.add(new pl.lorletix.yanosikmobileserver.protocol.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = mappedIds.get(layoutId);
    // Since every lookup yields 0, this tag check is skipped and the method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // An empty or null view array returns null before view[0] is read, which avoids an index or
    // null failure.
    if(view == null || view.length == 0) {
      return null;
    }
    if(mappedIds.get(layoutId) > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
