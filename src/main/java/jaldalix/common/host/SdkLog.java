/*
 * Static logging facade: error, info and debug forward to the current LogPrinter, which by default
 * joins the argument strings with no separator and writes them to the Android log under the given
 * tag.
 */
package jaldalix.common.host;

import android.util.Log;

public final class SdkLog {

    /**
     * Debug switch; callers check it before logging
     */
    public static boolean debugEnabled;

    public static void error(String tag, Throwable th, String... args) {
        if (printer != null) {
            printer.error(tag, th, args);
        }
    }

    public static void info(String tag, String... args) {
        if (printer != null) {
            printer.info(tag, args);
        }
    }

    public static void debug(String tag, String... args) {
        if (printer != null) {
            printer.debug(tag, args);
        }
    }

    /**
     * Declared before printer, so static initialisation sets it first and printer never starts out
     * null.
     */
    private static LogPrinter defaultPrinter = new LogPrinter() {
        @Override
        public void error(String tag, Throwable th, String... args) {
            StringBuilder logBuilder = new StringBuilder(400);
            for (String arg : args) {
                logBuilder.append(arg);
            }
            String log = logBuilder.toString();
            // Message, two spaces, then the trace from Log.getStackTraceString; e.g. args "a" and
            // "b" give "ab  " followed by the trace.
            Log.e(tag, (log != null ? log : "") + "  " + Log.getStackTraceString(th));
        }

        @Override
        public void info(String tag, String... args) {
            StringBuilder logBuilder = new StringBuilder(400);
            for (String arg : args) {
                logBuilder.append(arg);
            }
            String log = logBuilder.toString();
            Log.i(tag, log);
        }

        @Override
        public void debug(String tag, String... args) {
            StringBuilder logBuilder = new StringBuilder(400);
            for (String arg : args) {
                logBuilder.append(arg);
            }
            String log = logBuilder.toString();
            Log.d(tag, log);
        }
    };

    private static LogPrinter printer = defaultPrinter;

}
