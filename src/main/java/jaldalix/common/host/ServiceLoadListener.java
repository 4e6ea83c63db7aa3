package jaldalix.common.host;

public interface ServiceLoadListener<T> {
    void onServiceLoaded(T service);
}
