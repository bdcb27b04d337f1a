// Stand-in for the data-binding runtime's ObservableField (the runtime AAR is not served).
package androidx.databinding;

/**
 * Holds one value and tells its observers when set() changes it.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
