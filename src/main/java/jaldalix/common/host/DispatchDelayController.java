package jaldalix.common.host;

/**
 * The dispatch delay of TTNet requests; no rule sets one in this SDK, so it stays off.
 */
public class DispatchDelayController {
    private static final DispatchDelayController INSTANCE = new DispatchDelayController();

    public static DispatchDelayController getInstance() {
        return INSTANCE;
    }

    public int getDispatchDelayTime(String host, String url) {
        return 0;
    }

    public boolean isDispatchDelayEnabled() {
        return false;
    }
}
