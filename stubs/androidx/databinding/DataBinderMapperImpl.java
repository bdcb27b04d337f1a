// Stand-in for the app-level mapper that the data-binding compiler generates into this package;
// it merges the app module's own mapper (com.galrero.pbmobile.DataBinderMapperImpl).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galrero.pbmobile.DataBinderMapperImpl());
    }
}
