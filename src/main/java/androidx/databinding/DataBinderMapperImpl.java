package androidx.databinding;

/**
 * Written by hand in place of the data binding compiler's output. DataBindingUtil creates this
 * mapper, which hands the app's layouts to com.calvano.policeedu.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.calvano.policeedu.DataBinderMapperImpl());
  }
}
