/*
 * A data binding mapper that binds no layouts itself. viewTypeIds stays empty, so both
 * getDataBinder methods return null, getLayoutId returns 0 and convertBrIdToString returns null.
 * Its use is collectDependencies, which lists five other mappers, starting with base adapters, for
 * the caller to consult.
 */
package pl.lorletix.yanosik.mobi.android.yanosik_map;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 5 matches the five mappers added below, and the returned list keeps the order
        // in which they are added.
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(5);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.mapbox.mapboxsdk.DataBinderMapperImpl());
        mappers.add(new pl.lorletix.libraries.events.DataBinderMapperImpl());
        mappers.add(new pl.lorletix.mobi.android.vwfs.DataBinderMapperImpl());
        mappers.add(new pl.lorletix.yanosikmobileserver.protocol.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With viewTypeIds empty, get returns 0 for any layoutId, so the tag check and its
        // exception are skipped and the method falls through to null.
        int localizedLayoutId = viewTypeIds.get(layoutId);
        if (localizedLayoutId > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (viewTypeIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    private static final SparseIntArray viewTypeIds = new SparseIntArray(0);

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
