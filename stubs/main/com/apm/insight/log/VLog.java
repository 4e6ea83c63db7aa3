// Stand-in for the APM Insight file log (com.apm.insight.log.VLog): named instances, each appending
// plain lines to one file per instance in its log dir.
package com.apm.insight.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VLog implements ILog {
    private static final Map<String, VLog> INSTANCES = new ConcurrentHashMap<>();
    private final File file;

    private VLog(File file) {
        this.file = file;
    }

    public static void setDebug(boolean debug) {
    }

    public static ILog createInstance(VLogConfig config, String name) {
        config.logDir.mkdirs();
        VLog log = new VLog(new File(config.logDir, name + ".log"));
        INSTANCES.put(name, log);
        return log;
    }

    public static ILog getInstance(String name) {
        return INSTANCES.get(name);
    }

    public static void flush() {
    }

    private synchronized void write(String level, String tag, String msg) {
        try (Writer w = new FileWriter(file, true)) {
            w.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void d(String tag, String msg) {
        write("D", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        write("E", tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        write("I", tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        write("V", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        write("W", tag, msg);
    }

    @Override
    public List<String> getFilesOfAllProcesses(long start, long end) {
        List<String> files = new ArrayList<>();
        if (file.exists() && file.lastModified() >= start) {
            files.add(file.getAbsolutePath());
        }
        return files;
    }
}
