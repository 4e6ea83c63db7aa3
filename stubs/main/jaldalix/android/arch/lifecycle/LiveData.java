// Stand-in for the relocated Android architecture components (jaldalix.android.arch.lifecycle):
// a value holder whose observers are called on the main thread; onActive when the first observer
// comes.
package jaldalix.android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LiveData<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final CopyOnWriteArrayList<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;
    private volatile boolean hasValue;

    public void observeForever(Observer<? super T> observer) {
        boolean first = observers.isEmpty();
        observers.add(observer);
        if (hasValue) {
            observer.onChanged(value);
        }
        if (first) {
            onActive();
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onInactive();
        }
    }

    public T getValue() {
        return value;
    }

    protected void postValue(T value) {
        MAIN.post(() -> setValue(value));
    }

    protected void setValue(T value) {
        this.value = value;
        this.hasValue = true;
        for (Observer<? super T> observer : observers) {
            observer.onChanged(value);
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
