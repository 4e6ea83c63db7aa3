/*
 * Builds per-aid cloud control state from an SDKCloudInitConfig. It copies the identity fields,
 * creates a fixed handler list holding one LogUploadHandler, records the config and an upload
 * directory on the CloudSession for that aid, and plugs in a LogFileSource that pulls VLog files
 * for a time range. Handlers are found by type, so the setters only work once the handler list
 * exists, which is why they run after it in the constructor. Background work goes through post,
 * which hands tasks to the platform's shared AsyncTask thread pool. Static helpers test JSON
 * emptiness and encode strings as UTF-8.
 */
package jaldalix.common.host;

import android.content.Context;
import android.os.AsyncTask;

import com.apm.insight.log.ILog;
import com.apm.insight.log.VLog;
import com.monitor.cloudmessage.config.SDKCloudInitConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 *  Cloud control message manager
 */
public final class CloudMessageManager {

    /**
     * List of all event handlers
     */
    List<CloudEventHandler> handlers;
    /**
     * Executor for background tasks
     */
    public final ExecutorService executor;
    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private final long timeoutMillis = 1000 * 60 * 2;


    long lastUploadTime;

    // Param
    private Context context;
    /**
     * Identity values start as empty strings and keep that value when the config is null.
     */
    private volatile String userId = "";
    volatile String aid = "";
    private volatile String did = "";
    private volatile String updateVersionCode = "";
    public Requester requester = new DefaultRequester();
    /**
     *  Cloud control ready or not
     */
    private volatile boolean cloudReady = true;

    /**
     * Pending assignment of uploadCallback
     */
    private UploadCallback pendingUploadCallback;
    /**
     * Pending assignment of logFileSource
     */
    private LogFileSource pendingLogFileSource;

    volatile WeakReference<Object> callbackRef = null;

    /**
     * A null config is accepted: identity fields stay empty, no upload directory is set, and the
     * session is looked up with the empty aid.
     */
    public CloudMessageManager(SDKCloudInitConfig config) {

        if (config != null) {
            context = config.getContext();
            this.aid = config.getAid();
            this.updateVersionCode = config.getUpdateVersionCode();
            if (config.getDynamicParams() != null) {
                this.userId = config.getDynamicParams().getUserId();
                this.did = config.getDynamicParams().getDid();
            }
            SdkLog.debugEnabled = config.isDebug();
        }

        // The cast holds because on Android this pool is a ThreadPoolExecutor; tasks share it with
        // every other AsyncTask user in the process.
        executor = (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;

        List<CloudEventHandler> list = new ArrayList<>(10);
        CloudHandler uploadHandler = new LogUploadHandler();
        // The handler takes the aid read from the config above, so this must come after that
        // assignment; with no config it receives the empty string.
        uploadHandler.aid = aid;

        list.add(uploadHandler);

        // Wrapped as unmodifiable, so the set of handlers is fixed once the constructor finishes;
        // the setters only change fields on the handlers inside it.
        handlers = Collections.unmodifiableList(list);
        CloudSession session = CloudSession.get(aid);
        session.config = config;
        if (config != null) {
            // One directory per aid under the app's private files dir, e.g. aid 1234 gives
            // filesDir/cloud_uploading1234.
            session.uploadDir = new File(config.getContext().getFilesDir(), "cloud_uploading" + config.getAid());
        }

        // Pending values are applied only here, after the handler list exists, since the setters
        // search that list.
        if (pendingLogFileSource != null) {
            setLogFileSource(pendingLogFileSource);
            pendingLogFileSource = null;
        }

        if (pendingUploadCallback != null) {
            setUploadCallback(pendingUploadCallback);
            pendingUploadCallback = null;
        }

        final LogFileSource logFileSource1 = new LogFileSource() {

            // Holds the last fetched list, shared between getLogFiles and getResult, and stays
            // null until a fetch returns one.
            private List<String> cachedFiles;

            @Override
            public List<String> getLogFiles(long start, long end) {

                    // When start is not before end nothing is fetched and the previous list,
                    // possibly null, is returned unchanged.
                    if (start < end) {
                        // Create a temporary log file to refresh it, otherwise the latest log cannot be obtained
                        VLog.flush();
                        // Sleep 1 second for file creation

                        try {
                            // Blocks the caller for a full second on every refreshing call; an
                            // interrupt is only printed and the fetch goes on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Start processing
                        ILog vlog = VLog.getInstance(aid);
                        if (vlog != null) {
                            // Only replaced when a VLog instance exists for this aid; otherwise
                            // the earlier list is kept.
                            cachedFiles = vlog.getFilesOfAllProcesses(start, end);
                            if (SdkLog.debugEnabled) {
                                SdkLog.debug("ApmInsight", "iLog get vlog list size:" + cachedFiles.size());
                            }
                        }

                        if (SdkLog.debugEnabled && cachedFiles != null && cachedFiles.size() > 0) {
                            for (int i = 0; i < cachedFiles.size(); i++) {
                                SdkLog.debug("ApmInsight", "iLog get vlog List result:" + cachedFiles.get(i));
                            }
                        }
                    }

                return cachedFiles;
            }

            @Override
            public FileResult getResult() {
                // Reports on the most recent fetch: success only when the cached list is non-null
                // and non-empty.
                boolean result = cachedFiles != null && cachedFiles.size() > 0;
                return FileResult.of(result, result ? "log file get" : "log file not get", null);
            }

        };

        // cloudReady is initialised true, so in the constructor the source is attached at once.
        if (cloudReady) {
            setLogFileSource(logFileSource1);
        }else {
            pendingLogFileSource = logFileSource1;
        }

        if (config != null && config.isDebug()) {
            SdkLog.debug("ApmInsight", "CloudMessageManager Init:" + aid);
        }

    }

    /**
     *  Attaches the upload callback to the first upload handler.
     */
    private void setUploadCallback(UploadCallback callback) {

        // A null callback is ignored and leaves any earlier callback in place; only the first
        // UploadHandler in list order receives it.
        if (callback != null) {
            for (CloudEventHandler handler : handlers) {
                if (handler instanceof UploadHandler) {

                    ((UploadHandler) handler).uploadCallback = callback;

                    break;
                }
            }
        }
    }


    /**
     * True for null or for an object with no keys.
     */
    public static boolean isJsonEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    /**
     * Null or empty input yields null rather than an empty array; if UTF-8 is reported
     * unsupported, the platform default charset is used.
     */
    public static byte[] toUtf8Bytes(String string) {
        try {
            if (string != null && string.length() > 0) {
                return string.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            return string.getBytes();
        }
        return null;
    }

    /**
     * Runs the task on the executor.
     */
    public final void post(Runnable task) {
        // Returns at once; the task runs later on the shared pool, and its exceptions do not reach
        // the caller.
        executor.execute(task);
    }


    /**
     *  Attaches the log file source to the first log upload handler.
     */
    private void setLogFileSource(LogFileSource source) {
        // As with the callback, null is ignored and only the first LogUploadHandler gets the
        // source.
        if (source != null) {
            for (CloudEventHandler handler : handlers) {
                if (handler instanceof LogUploadHandler) {
                    ((LogUploadHandler) handler).logFileSource = source;
                    break;
                }
            }
        }
    }

}
