package androidx.databinding;

/**
 * Written by hand in place of the data-binding compiler's output. DataBindingUtil creates it and
 * asks it for the binding of every layout; it hands the community module's layouts to that
 * module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solbevio.community.DataBinderMapperImpl());
    }
}
