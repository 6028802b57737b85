// Stand-in for the Android data binding library: the app-level mapper that the build would generate,
// joining the app module's mapper (com.bs.cloud.DataBinderMapperImpl).
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.bs.cloud.DataBinderMapperImpl");
    }
}
