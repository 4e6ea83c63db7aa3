// Stand-in for the relocated Android architecture components (jaldalix.android.arch.lifecycle).
package jaldalix.android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
