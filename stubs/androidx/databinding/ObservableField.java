// Stand-in for the unserved data binding runtime, written from the project's callers.
package androidx.databinding;

/** A single observable value; bindings are told when set() changes it. */
public class ObservableField<T> extends BaseObservable {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
