// Stand-in for the Android data binding library (android.databinding runtime): the component handed to bindings
// (this app's layouts call only static adapters, so it carries no members).
package android.databinding;

public interface DataBindingComponent {
}
