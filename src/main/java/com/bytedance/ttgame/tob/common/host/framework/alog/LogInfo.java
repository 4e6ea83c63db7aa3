/*
 * Holds one log record (level, message, throwable, time, thread, tag and optional tips) and
 * renders it as text. Builder creates the record, stamps the creation time and fills fields
 * fluently. toString produces "time thread Level/tag: message", then " #### tips" when remind is
 * set, then the stack trace. The two static methods map the Level numbers to their names and back.
 * Dates are formatted with one SimpleDateFormat per thread, because that class cannot be shared
 * across threads.
 */
package com.bytedance.ttgame.tob.common.host.framework.alog;

import android.annotation.SuppressLint;

import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogInfo {

    private static final String SPLIT_SPACE = " ";
    private static final String SPLIT_BEFORE_TAG = "/";
    private static final String SPLIT_BEFORE_MESSAGE = ": ";
    private static final String SPLIT_BEFORE_TIPS = " #### ";
    private static final String NEW_LINE = "\n";

    /**
     * Each thread gets its own formatter on first use, so concurrent toString calls never share
     * one.
     */
    private static final ThreadLocal<SimpleDateFormat> threadLocalDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };

    /**
     * The numbers equal android.util.Log's priority constants, VERBOSE 2 through ERROR 6.
     */
    public interface Level {
        int VERBOSE = 2;
        int DEBUG = 3;
        int INFO = 4;
        int WARN = 5;
        int ERROR = 6;
        String VERBOSE_STRING = "Verbose";
        String DEBUG_STRING = "Debug";
        String INFO_STRING = "Info";
        String WARN_STRING = "Warn";
        String ERROR_STRING = "Error";
    }

    public int level;
    @Nullable
    public String message;
    @Nullable
    public Throwable throwable;
    public long time;
    @Nullable
    public String thread;
    @Nullable
    public String tag;
    public boolean remind;
    @Nullable
    public String tips;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Matching is exact and case-sensitive. An unknown name returns 0, which no Level uses, and a
     * null name throws NullPointerException from the switch.
     */
    @NonNull
    public static int getLevelByString(String s) {
        switch (s) {
            case LogInfo.Level.VERBOSE_STRING:
                return LogInfo.Level.VERBOSE;
            case LogInfo.Level.DEBUG_STRING:
                return LogInfo.Level.DEBUG;
            case LogInfo.Level.INFO_STRING:
                return LogInfo.Level.INFO;
            case LogInfo.Level.WARN_STRING:
                return LogInfo.Level.WARN;
            case LogInfo.Level.ERROR_STRING:
                return LogInfo.Level.ERROR;
            default:
                return 0;
        }
    }

    @NonNull
    public static String getLevelString(int level) {
        switch (level) {
            case LogInfo.Level.VERBOSE:
                return LogInfo.Level.VERBOSE_STRING;
            case LogInfo.Level.DEBUG:
                return LogInfo.Level.DEBUG_STRING;
            case LogInfo.Level.INFO:
                return LogInfo.Level.INFO_STRING;
            case LogInfo.Level.WARN:
                return LogInfo.Level.WARN_STRING;
            case LogInfo.Level.ERROR:
                return LogInfo.Level.ERROR_STRING;
            default:
                return "";
        }
    }

    public int getLevel() {
        return level;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getStackTraceString() {
        return getStackTraceString(throwable);
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getThread() {
        return thread;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    public long getTime() {
        return time;
    }

    @NonNull
    public String getTimeString() {
        // Zero or negative times print as "--". Builder always stamps a positive time, so this
        // shows only when the public field is reset.
        return time > 0 ? threadLocalDateFormat.get().format(new Date(time)) : "--";
    }

    @Nullable
    public String getTips() {
        return tips;
    }

    public boolean isRemind() {
        return remind;
    }

    @Override
    @NonNull
    public String toString() {
        // Null fields appear as "null". For example, level 4, thread "main", tag "Net", message
        // "ok" give "<time> main Info/Net: ok" plus a newline.
        StringBuilder builder = new StringBuilder();
        builder.append(getTimeString())
                .append(SPLIT_SPACE)
                .append(getThread())
                .append(SPLIT_SPACE)
                .append(getLevelString())
                .append(SPLIT_BEFORE_TAG)
                .append(getTag())
                .append(SPLIT_BEFORE_MESSAGE)
                .append(message);
        // remind is set by Builder.tips only when StringUtil.isNotNullOrEmpty accepts the value.
        if (isRemind()) {
            builder.append(SPLIT_BEFORE_TIPS).append(getTips());
        }
        if (getThrowable() != null) {
            builder.append(NEW_LINE)
                    .append(getStackTraceString());
        }
        builder.append(NEW_LINE);
        return builder.toString();
    }

    /**
     * Instances come only from builder().
     */
    private LogInfo() {
    }

    @Nullable
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // If the cause chain contains an UnknownHostException at any depth, a fixed short marker
        // replaces the whole trace.
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "OSDK:UnknownHostException";
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable t = tr;

        // A failure while printing is ignored; whatever was written so far is returned.
        try {
            t.printStackTrace(pw);
        } catch (Throwable e) {
            //ignore
        }
        pw.flush();
        return sw.toString();
    }

    @NonNull
    public String getLevelString() {
        return getLevelString(level);
    }

    /**
     * Wraps a single LogInfo. build returns that same instance every time, so setters called after
     * build change a record already handed out.
     */
    public static class Builder {

        private final LogInfo logInfo;

        public LogInfo build() {
            return logInfo;
        }

        public Builder level(int level) {
            logInfo.level = level;
            return this;
        }

        public Builder message(String message) {
            logInfo.message = message;
            return this;
        }

        public Builder tag(String tag) {
            logInfo.tag = tag;
            return this;
        }

        public Builder thread(String thread) {
            logInfo.thread = thread;
            return this;
        }

        public Builder throwable(Throwable throwable) {
            logInfo.throwable = throwable;
            return this;
        }

        /**
         * add tips
         *
         * @param tips tips
         */
        public Builder tips(String tips) {
            if (StringUtil.isNotNullOrEmpty(tips)) {
                logInfo.remind = true;
            }
            logInfo.tips = tips;
            return this;
        }

        /**
         * The time is taken when the builder is created, not when build is called.
         */
        private Builder() {
            logInfo = new LogInfo();
            logInfo.time = System.currentTimeMillis();
        }
    }
}
