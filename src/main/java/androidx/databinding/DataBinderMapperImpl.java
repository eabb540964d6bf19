package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates; the data binding compiler writes it for the app
 * module. The app module's mapper brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new pl.lorletix.vwfs.features.map.DataBinderMapperImpl());
    }
}
