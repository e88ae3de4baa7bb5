// Stand-in for the interface that the data-binding compiler generates in each module that uses
// data binding; this build runs no such compiler, and the SDK has no instance binding adapters,
// so the interface is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
