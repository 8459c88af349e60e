// Stand-in for the unserved data binding runtime, written from the project's callers.
package androidx.databinding;

/**
 * Marker for the object that supplies instance binding adapters. The project declares none, so
 * this interface stays empty.
 */
public interface DataBindingComponent {
}
