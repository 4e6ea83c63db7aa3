package jaldalix.common.host;

/**
 * The run statistics of one pool thread.
 */
public class PoolThreadInfo {
    public String threadName;
    public long runCount;
    public long totalWallTime;
    public long totalCpuTime;
    public long startWallTime;
    public long startCpuTime;
}
