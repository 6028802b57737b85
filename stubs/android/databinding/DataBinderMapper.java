// Stand-in for the Android data binding library (android.databinding runtime): maps layouts to binding classes.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers whose layouts this one relies on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
