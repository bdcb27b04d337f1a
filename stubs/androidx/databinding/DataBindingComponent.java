// Stand-in for the data-binding runtime's DataBindingComponent (the runtime AAR is not served).
package androidx.databinding;

/**
 * Marker for the component passed to generated bindings; this app defines no binding adapters of
 * its own, so it has no members.
 */
public interface DataBindingComponent {
}
