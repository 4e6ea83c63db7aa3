package jaldalix.common.host;

public interface RemoteConfigListener {
    void onUpdate();
}
