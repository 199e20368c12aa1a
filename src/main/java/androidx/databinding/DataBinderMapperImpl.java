package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates: the app's mapper, and through its
 * collectDependencies the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calnobex.stuck.DataBinderMapperImpl());
    }
}
