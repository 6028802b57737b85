// Stand-in for the Android data binding library (android.databinding runtime): told when a two-way bound view changed.
package android.databinding;

public interface InverseBindingListener {
    void onChange();
}
