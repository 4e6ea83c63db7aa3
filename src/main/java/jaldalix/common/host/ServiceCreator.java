package jaldalix.common.host;

public interface ServiceCreator<T> {
    T create();
}
