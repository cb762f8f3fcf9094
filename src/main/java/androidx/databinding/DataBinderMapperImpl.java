package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's own, which collects those of its libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ru.brirolor.mercury.DataBinderMapperImpl());
  }
}
