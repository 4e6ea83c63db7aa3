/*
 * Routes messages from the utility Logger into a file-backed VLog instance and, under debug
 * conditions, also to the Android system log. init must run first: it builds the VLogConfig from
 * GlobalConfig sizes and the debuggable switch, creates the static vLog, registers a new writer
 * with Logger and sets Logger's level. Before init, vLog is null and debugMode false, so writes
 * are dropped silently. The Throwable overloads turn the exception into text and pass it to the
 * plain overloads, so each level has one place that decides where output goes.
 */
package jaldalix.common.host;

import android.content.Context;
import android.util.Log;

import com.apm.insight.log.ILog;
import com.apm.insight.log.VLog;
import com.apm.insight.log.VLogConfig;
import com.bytedance.common.utility.Logger;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import jaldalix.android.support.annotation.NonNull;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class LogWriterImpl extends Logger.ILogWritter {
    // Log directory names
    private static String ROOT_DIR_NAME = "volc_log";
    private static String CACHE_DIR_NAME = "cache";
    private static String LOG_DIR_NAME = "logs";
    // Log and component configuration
    private static boolean debugMode;
    /**
     * Shared by all writer instances; null until init, and each write checks for that.
     */
    private static ILog vLog;
    private static String TAG = "ALoggerImpl";

    /**
     * Returns the empty string for null; if any exception in the cause chain is an
     * UnknownHostException, a fixed short marker replaces the whole trace, keeping such entries to
     * one line.
     */
    private static String getStackTraceString(Throwable th) {

        // Return str("") instead of nullString.
        if (th == null) {
            return "";
        }

        // 预先遍历类型
        Throwable theCause = th;
        while (theCause != null) {

            if (theCause instanceof UnknownHostException) {
                return "OSDK:UnknownHostException";
            }
            theCause = theCause.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable t = th;

        // Any failure while printing is swallowed so this helper does not throw; whatever was
        // written before the failure is still returned.
        try {

            t.printStackTrace(pw);

        } catch (Throwable e) {
            // ignored
        }

        pw.flush();
        return sw.toString();
    }


    public static void init(Context context) {

        boolean isDebuggable = LogSwitchConfig.INSTANCE.isDebuggable(context);
        debugMode = isDebuggable;

        GlobalConfig.LogConfigData logConfigData = GlobalConfig.getInstance().logConfigData;
        String bufferDir = null;
        String logDir = null;
        boolean useEncrypt = true;
        // Debuggable builds write logs under the app's external files dir, in volc_log/cache and
        // volc_log/logs, and turn off compression and encryption; otherwise both paths are passed
        // as null.
        if (isDebuggable) {
            bufferDir =  new File(context.getExternalFilesDir(ROOT_DIR_NAME), CACHE_DIR_NAME).getAbsolutePath();
            logDir = new File(context.getExternalFilesDir(ROOT_DIR_NAME), LOG_DIR_NAME).getAbsolutePath();
            useEncrypt = false;
        }

        // Compression and encryption both follow useEncrypt, so they are on or off together;
        // expiry days, sizes, level and the sub-process ratio come from GlobalConfig.
        final VLogConfig vLogConfig = new VLogConfig.Builder(context)
                .setLogFileExpDays(logConfigData.logFileExpDays) //Log expired days
                .setMaxDirSize(logConfigData.maxDirSize)
                .setPerSize(logConfigData.perSize) //Sub log file size limit
                .setBufferDirPath(bufferDir)
                .setLogDirPath(logDir)
                .setCompress(useEncrypt)
                .setEncrypt(useEncrypt)
                .setLevel(logConfigData.level)
                .setSubProcessMaxDirSizeRatio(logConfigData.getSubProcessMaxDirSizeRatio()) //Sub process space occupancy ratio
                .build();

        VLog.setDebug(isDebuggable);
        String instanceName = String.valueOf(234224);

        // The static vLog is replaced on each call, and writers registered earlier also use the
        // new instance.
        vLog = VLog.createInstance(vLogConfig, instanceName);

        Logger.registerLogHandler(new LogWriterImpl());
        int logLevel = LogSwitchConfig.INSTANCE.getLogLevel(context);
        // A negative level from the switch config falls back to 4; e.g. -1 gives 4, while 2 is
        // kept as 2.
        Logger.setLogLevel(logLevel > -1 ? logLevel : 4);
    }

    @Override
    public void logD(String tag, @NonNull String msg) {
        if (vLog != null) {
            vLog.d(tag, msg);
        }
        // Debug, info and verbose reach the system log only in debug mode while running cloud.
        // Warnings and errors need only debug mode.
        if (debugMode && CommonCoreData.getInstance().isRunningCloud()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void logE(String tag, @NonNull String msg) {
        if (vLog != null) {
            vLog.e(tag, msg);
        }
        if (debugMode) {
            Log.e(tag, msg);
        }
    }

    @Override
    public void logI(String tag, @NonNull String msg) {
        if (vLog != null) {
            vLog.i(tag, msg);
        }
        if (debugMode && CommonCoreData.getInstance().isRunningCloud()) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void logK(String tag, @NonNull String msg) {
        // logK has no level of its own and is recorded exactly as a warning, with the same
        // system-log rule.
        logW(tag, msg);
    }

    @Override
    public void logV(String tag, @NonNull String msg) {
        if (vLog != null) {
            vLog.v(tag, msg);
        }
        if (debugMode && CommonCoreData.getInstance().isRunningCloud()) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void logW(String tag, @NonNull String msg) {
        if (vLog != null) {
            vLog.w(tag, msg);
        }
        if (debugMode) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void logD(String tag, @NonNull String msg, Throwable tr) {
        if (tr == null) {
            logD(tag, msg);
            return;
        }
        // The trace goes on its own line after the message; an UnknownHostException anywhere in
        // the chain adds only the short marker.
        logD(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void logE(String tag, @NonNull String msg, Throwable tr) {
        if (tr == null) {
            logE(tag, msg);
            return;
        }
        logE(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void logI(String tag, @NonNull String msg, Throwable tr) {
        if (tr == null) {
            logI(tag, msg);
            return;
        }
        logI(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void logV(String tag, @NonNull String msg, Throwable tr) {
        if (tr == null) {
            logV(tag, msg);
            return;
        }
        logV(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void logW(String tag, @NonNull String msg, Throwable tr) {
        if (tr == null) {
            logW(tag, msg);
            return;
        }
        logW(tag, msg + "\n" + getStackTraceString(tr));
    }


}
