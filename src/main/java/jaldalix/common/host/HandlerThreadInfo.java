package jaldalix.common.host;

/**
 * The message statistics of one HandlerThread.
 */
public class HandlerThreadInfo {
    public final String name;
    public long runCount;
    public long wallTime;
    public long cpuTime;

    public HandlerThreadInfo(String name) {
        this.name = name;
    }
}
