package jaldalix.common.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A thread pool watched by ThreadMonitorManager, with the run statistics of its threads by name.
 */
public class ThreadPoolInfo {
    public final ThreadPoolExecutor executor;
    public final String name;
    public final PoolType poolType;
    public final Map<String, PoolThreadInfo> threadInfos = new ConcurrentHashMap<>();

    public ThreadPoolInfo(ThreadPoolExecutor executor, String name, PoolType poolType) {
        this.executor = executor;
        this.name = name;
        this.poolType = poolType;
    }

    public int getAliveCount() {
        return executor.getActiveCount();
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public long getTaskCount() {
        return executor.getTaskCount();
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public int getLargestPoolSize() {
        return executor.getLargestPoolSize();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }
}
