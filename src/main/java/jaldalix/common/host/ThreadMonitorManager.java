/*
 * Collects thread-pool and HandlerThread runtime statistics and emits them as JSON objects to a
 * listener. Pools are registered into poolStats keyed by executor. recordTaskStart and
 * recordTaskEnd bracket each task on its worker thread and add to per-thread run count, wall time
 * and CPU time, which reportPoolInfo later sums per pool and across pools. HandlerThreads are
 * timed by a Printer installed on their Looper, which adds to handlerThreadStats keyed by thread
 * name. Timeout and rejection events are reported at once, but only for registered pools, and the
 * enabled flag short-circuits most public entry points.
 */
package jaldalix.common.host;

import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadMonitorManager {
    private static final String TAG = "ThreadMonitorManager";
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call returns a non-null result
     * the method returns straight away without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the start of the line a Looper prints before dispatching a message; paired with
     * FINISHED_PREFIX to time each message.
     */
    private static final String DISPATCHING_PREFIX = ">>>>> Dispatching";
    private static final String FINISHED_PREFIX = "<<<<< Finished";
    private static final int DEFAULT_FLAG = 1;
    /**
     * Receives every JSON report this class builds, under the key "thread_monitor"; the "service"
     * field inside the object tells the report kinds apart.
     */
    public interface ReportListener {
        void onReport(String key, JSONObject jsonObject);
    }
    /**
     * No reports are delivered while this is null, but statistics are still gathered.
     */
    public static ReportListener reportListener;
    private static List<ThreadPoolExecutor> pooledExecutors = new ArrayList<>();
    private static List<HandlerThread> handlerThreads = new ArrayList<>();
    /**
     * Keyed by thread name, so two monitored HandlerThreads with the same name share one entry and
     * their counts are merged.
     */
    public static Map<String, HandlerThreadInfo> handlerThreadStats = new ConcurrentHashMap<>();
    /**
     * Keyed by the executor object itself; only pools present here are counted by recordTaskStart
     * and recordTaskEnd or reported on timeout and reject.
     */
    private static Map<ThreadPoolExecutor, ThreadPoolInfo> poolStats = new ConcurrentHashMap<>();
    public static boolean sDebug = false;
    /**
     * Checked on each call, so switching it off stops new recording and reporting but leaves
     * already gathered statistics in place.
     */
    public static boolean enabled = true;

    private static void report(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, "a5fdb07c35ed600c668d2d6a8eb6916e") != null) {
            return;
        }
        // Reads the public field once into a local so a concurrent reset to null cannot slip in
        // between the null check and the call.
        ReportListener listener = reportListener;
        if (listener != null) {
            listener.onReport("thread_monitor", jsonObject);
        }
    }

    public static void onThreadStart(Thread thread, Runnable target) {
    }

    /**
     * Must run on the same worker thread after recordTaskStart, because the elapsed times are
     * measured from the start values that call stored for this thread name.
     */
    public static void recordTaskEnd(ExecutorService pool, Runnable task) {
        if (PatchProxy.proxy(new Object[]{pool, task}, null, changeQuickRedirect, true, "e658e6af30d57b7c567f8b16091cfb8e") != null) {
            return;
        }
        if (!enabled) {
            return;
        }
        ThreadPoolInfo poolStat = poolStats.get(pool);
        if (poolStat == null) {
            return;
        }
        // One entry per worker thread name; a thread runs one task at a time, so the start values
        // stored for it belong to the task that is ending now.
        String threadName = Thread.currentThread().getName();
        PoolThreadInfo threadStats = poolStat.threadInfos.get(threadName);
        if (null == threadStats) {
            threadStats = new PoolThreadInfo();
            poolStat.threadInfos.put(threadName, threadStats);
        }
        // Example: start at elapsedRealtime 1000 and thread CPU 200, end at 1350 and 260, so
        // runCount rises by 1, totalWallTime by 350 and totalCpuTime by 60.
        threadStats.runCount = threadStats.runCount + 1;
        threadStats.totalWallTime = threadStats.totalWallTime + (SystemClock.elapsedRealtime() - threadStats.startWallTime);
        threadStats.totalCpuTime = threadStats.totalCpuTime + (SystemClock.currentThreadTimeMillis() - threadStats.startCpuTime);
    }

    /**
     * Emits one JSON object per registered pool and then one summary object; biz only becomes a
     * prefix of the service names.
     */
    public static void reportPoolInfo(String biz) {
        if (PatchProxy.proxy(new Object[]{biz}, null, changeQuickRedirect, true, "27fb1e4756f5d600b374a07ba04d67ec") != null) {
            return;
        }
        if (!enabled) {
            return;
        }
        // Iterates over a snapshot of the pool entries so registrations made while reporting do
        // not change this loop.
        List<ThreadPoolInfo> stats = new ArrayList<>(poolStats.values());
        int aliveCountSummary = 0;
        int poolThreadCountSummary = 0;
        // Example: pools with alive counts 3 and 2 and pool sizes 4 and 2 give allPoolAliveCount 5
        // and allPoolThreadCount 6 in the summary.
        for (ThreadPoolInfo pool : stats) {
            int aliveCount = pool.getAliveCount();
            int poolSize = pool.getPoolSize();
            aliveCountSummary += aliveCount;
            poolThreadCountSummary += poolSize;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", biz + "_pool");
                jsonObject.put("service_name", biz + "_pool");
                jsonObject.put("completeTaskCount", pool.getCompletedTaskCount());
                jsonObject.put("taskCount", pool.getTaskCount());
                jsonObject.put("corePoolSize", pool.getCorePoolSize());
                jsonObject.put("largestPoolSize", pool.getLargestPoolSize());
                jsonObject.put("queueSize", pool.getQueueSize());
                jsonObject.put("name", pool.name);
                jsonObject.put("poolType", pool.poolType.name());
                jsonObject.put("poolSize", poolSize);
                jsonObject.put("aliveCount", aliveCount);
                JSONArray jsonArray = new JSONArray();
                long poolTotalTime = 0;
                long poolTotalCpuTime = 0;
                long poolTotalRunCount = 0;
                // Per-thread totals are never reset here, so each report carries the running
                // totals since the pool was registered.
                for (PoolThreadInfo threadStats : pool.threadInfos.values()) {
                    JSONObject threadJsonObject = new JSONObject();
                    poolTotalTime = poolTotalTime + threadStats.totalWallTime;
                    poolTotalCpuTime = poolTotalCpuTime + threadStats.totalCpuTime;
                    poolTotalRunCount = poolTotalRunCount + threadStats.runCount;
                    threadJsonObject.put("threadName", threadStats.threadName);
                    threadJsonObject.put("runCount", threadStats.runCount);
                    threadJsonObject.put("threadTotalWallTime", threadStats.totalWallTime);
                    threadJsonObject.put("threadTotalCpuTime", threadStats.totalCpuTime);
                    jsonArray.put(threadJsonObject);
                }
                jsonObject.put("poolTotalTime", poolTotalTime);
                jsonObject.put("poolTotalCpuTime", poolTotalCpuTime);
                jsonObject.put("poolTotalRunCount", poolTotalRunCount);
                jsonObject.put("taskInfo", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            report(jsonObject);
            if (sDebug) {
                Log.i(TAG, "ThreadPoolInfo::" + jsonObject.toString());
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", biz + "_pool_summary");
            jsonObject.put("service_name", biz + "_pool_summary");
            jsonObject.put("allPoolAliveCount", aliveCountSummary);
            jsonObject.put("allPoolThreadCount", poolThreadCountSummary);
            jsonObject.put("allAppThreadCount", getAllAppThreadCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(jsonObject);
        if (sDebug) {
            Log.i(TAG, "ThreadPoolInfoSummary::" + jsonObject.toString());
        }
    }

    /**
     * Emits one object per HandlerThread entry; the counts are cumulative since monitoring began
     * and are not cleared after reporting.
     */
    public static void reportHandlerThreadInfo(String biz) {
        if (PatchProxy.proxy(new Object[]{biz}, null, changeQuickRedirect, true, "292c844cc9a4443693d096c98266deeb") != null) {
            return;
        }
        if (!enabled) {
            return;
        }
        List<HandlerThreadInfo> stats = new ArrayList<>(handlerThreadStats.values());
        for (HandlerThreadInfo lockedThreadStats : stats) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", biz + "_handler_thread");
                jsonObject.put("service_name", biz + "_handler_thread");
                jsonObject.put("name", lockedThreadStats.name);
                jsonObject.put("runCount", lockedThreadStats.runCount);
                jsonObject.put("wallTime", lockedThreadStats.wallTime);
                jsonObject.put("threadTime", lockedThreadStats.cpuTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            report(jsonObject);
            if (sDebug) {
                Log.i(TAG, "HandlerThreadInfo::" + jsonObject.toString());
            }
        }
    }

    public static int getAllAppThreadCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ee4755a60f912935fa650bddbaaa604d");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        // Counts threads through the hidden root thread group; -1 when it is not reachable.
        try {
            Field systemThreadGroup = ThreadGroup.class.getDeclaredField("systemThreadGroup");
            systemThreadGroup.setAccessible(true);
            ThreadGroup group = (ThreadGroup) systemThreadGroup.get(null);
            // activeCount is an estimate that also counts threads in subgroups, which here covers
            // every thread in the process reachable from the root group.
            return group.activeCount();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Has no enabled check, so a pool can still be removed after monitoring has been switched off.
     */
    public static void unregisterPool(ThreadPoolExecutor pool) {
        if (PatchProxy.proxy(new Object[]{pool}, null, changeQuickRedirect, true, "3e738aad8829ffcad766faf306c6ba47") != null) {
            return;
        }
        poolStats.remove(pool);
    }


    public static void registerPool(ThreadPoolExecutor pool, String name, PoolType poolType) {
        if (PatchProxy.proxy(new Object[]{pool, name, poolType}, null, changeQuickRedirect, true, "0786939adb2a06489e4113a47508d700") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        // Wraps the executor with its display name and type; nothing is counted for it before this
        // call.
        addPoolStats(new ThreadPoolInfo(pool, name, poolType));
    }

    public static void addPoolStats(ThreadPoolInfo stats) {
        if (PatchProxy.proxy(new Object[]{stats}, null, changeQuickRedirect, true, "82233bf970dda678aac60c8ce768f97c") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        // putIfAbsent keeps the first registration, so registering the same executor again does
        // not replace its name, type or counts.
        poolStats.putIfAbsent(stats.executor, stats);
    }

    /**
     * Empty body; per-task timing is done by recordTaskStart and recordTaskEnd instead.
     */
    public static void onTaskBegin(Runnable task) {
    }

    public static void onTaskEnd(Runnable task) {
    }

    public static void onTaskCancel(Runnable task) {
    }

    public static void monitorHandlerThread(final HandlerThread handlerThread) {
        if (PatchProxy.proxy(new Object[]{handlerThread}, null, changeQuickRedirect, true, "fe33751156562933edb9605d00473e0b") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        // The list guard stops a second Printer from being installed for the same thread; it is
        // locked because callers may come from several threads.
        synchronized (handlerThreads) {
            if (handlerThreads.contains(handlerThread)) {
                return;
            }
            handlerThreads.add(handlerThread);
        }
        // The looper logs a line before and after each message; time the span between them.
        handlerThread.getLooper().setMessageLogging(new Printer() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Hold the times from the last dispatch line until its finish line; println runs on
            // the looper thread, so currentThreadTimeMillis measures that thread's CPU time.
            long dispatchCpuStart;
            long finishCpuEnd;
            long dispatchWallStart;
            long finishWallEnd;
            @Override
            public void println(String x) {
                if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false, "63b56db708ea05189ebe46bcfac59310") != null) {
                    return;
                }
                // Lines matching neither prefix are ignored, so only dispatch and finish pairs
                // change the statistics.
                if (x.startsWith(DISPATCHING_PREFIX)) {
                    dispatchCpuStart = SystemClock.currentThreadTimeMillis();
                    dispatchWallStart = SystemClock.elapsedRealtime();
                    return;
                }
                if (x.startsWith(FINISHED_PREFIX)) {
                    finishCpuEnd = SystemClock.currentThreadTimeMillis();
                    finishWallEnd = SystemClock.elapsedRealtime();
                    String threadName = handlerThread.getName();
                    // The entry is created lazily on the first finished message, so a thread that
                    // never handled a message has no entry to report.
                    HandlerThreadInfo threadStats = handlerThreadStats.get(threadName);
                    if (threadStats == null) {
                        threadStats = new HandlerThreadInfo(threadName);
                        handlerThreadStats.put(threadName, threadStats);
                    }
                    // Example: dispatch at wall 5000 and CPU 40, finish at 5012 and CPU 48, so
                    // runCount rises by 1, cpuTime by 8 and wallTime by 12.
                    threadStats.runCount++;
                    threadStats.cpuTime = threadStats.cpuTime + (finishCpuEnd - dispatchCpuStart);
                    threadStats.wallTime = threadStats.wallTime + (finishWallEnd - dispatchWallStart);
                }
            }
        });
    }

    /**
     * "duration" holds the timeout value passed in by the caller, not a time measured here;
     * taskName is the Runnable's class name.
     */
    public static void reportTaskTimeout(long timeout, Runnable target, ThreadPoolExecutor executor) {
        if (PatchProxy.proxy(new Object[]{new Long(timeout), target, executor}, null, changeQuickRedirect, true, "92ec4cedcad49003aec8584c1625193e") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        // The local named poolStats hides the static map, so the map is reached through the class
        // name on the next line.
        int queueSize = executor.getQueue().size();
        ThreadPoolInfo poolStats = ThreadMonitorManager.poolStats.get(executor);
        if (poolStats == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "task_execute_time_out");
            jsonObject.put("service_name", "task_execute_time_out");
            jsonObject.put("queueSize", queueSize);
            jsonObject.put("duration", timeout);
            jsonObject.put("poolName", poolStats.name);
            jsonObject.put("taskName", target.getClass().getName());
            jsonObject.put("poolType", poolStats.poolType.name());
            jsonObject.put("poolSize", poolStats.getPoolSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(jsonObject);
        if (sDebug) {
            Log.i(TAG, "ExecuteTimeOut::" + jsonObject.toString());
        }
    }

    /**
     * Creates the per-thread entry on first use and stores the start wall and CPU times that the
     * matching recordTaskEnd subtracts.
     */
    public static void recordTaskStart(ExecutorService pool, Runnable task) {
        if (PatchProxy.proxy(new Object[]{pool, task}, null, changeQuickRedirect, true, "cb6fd65333e3e35a393efde0500f7224") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        ThreadPoolInfo poolStat = poolStats.get(pool);
        if (poolStat == null) {
            return;
        }
        String threadName = Thread.currentThread().getName();
        PoolThreadInfo threadStats = poolStat.threadInfos.get(threadName);
        if (null == threadStats) {
            threadStats = new PoolThreadInfo();
            threadStats.threadName = threadName;
            poolStat.threadInfos.put(threadName, threadStats);
        }
        threadStats.startWallTime = SystemClock.elapsedRealtime();
        threadStats.startCpuTime = SystemClock.currentThreadTimeMillis();
    }

    /**
     * The poolInfo text is reported under the "taskStack" key, unchanged.
     */
    public static void reportTaskReject(Runnable target, ThreadPoolExecutor executor, String poolInfo) {
        if (PatchProxy.proxy(new Object[]{target, executor, poolInfo}, null, changeQuickRedirect, true, "2d0316ede4591c7b6f6ccf445ab4adde") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        ThreadPoolInfo poolStats = ThreadMonitorManager.poolStats.get(executor);
        if (poolStats == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "task_reject");
            jsonObject.put("service_name", "task_reject");
            jsonObject.put("poolName", poolStats.name);
            jsonObject.put("taskName", target.getClass().getName());
            jsonObject.put("poolType", poolStats.poolType.name());
            jsonObject.put("poolSize", poolStats.getPoolSize());
            jsonObject.put("taskStack", poolInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(jsonObject);
        if (sDebug) {
            Log.i(TAG, "Reject::" + jsonObject.toString());
        }
    }

    /**
     * Builds the same fields as reportTaskTimeout but under the "task_wait_time_out" service name;
     * the queue size is read before the pool lookup.
     */
    public static void reportTaskWaitTimeout(long timeout, Runnable target, ThreadPoolExecutor executor) {
        if (PatchProxy.proxy(new Object[]{new Long(timeout), target, executor}, null, changeQuickRedirect, true, "e3c2a713283a0f6d8579d950dbfb51ee") != null) {
            return;
        }
        if (!enabled) {
            return;
        }

        int queueSize = executor.getQueue().size();
        ThreadPoolInfo poolStats = ThreadMonitorManager.poolStats.get(executor);
        if (poolStats == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "task_wait_time_out");
            jsonObject.put("service_name", "task_wait_time_out");
            jsonObject.put("queueSize", queueSize);
            jsonObject.put("duration", timeout);
            jsonObject.put("poolName", poolStats.name);
            jsonObject.put("taskName", target.getClass().getName());
            jsonObject.put("poolType", poolStats.poolType.name());
            jsonObject.put("poolSize", poolStats.getPoolSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(jsonObject);
        if (sDebug) {
            Log.i(TAG, "WaitTimeOut::" + jsonObject.toString());
        }
    }

}
