// Stand-in for the APM Insight file log config (com.apm.insight.log.VLogConfig): the builder's setters;
// only the log dir is used by the stand-in.
package com.apm.insight.log;

import android.content.Context;

import java.io.File;

public class VLogConfig {
    final File logDir;

    private VLogConfig(File logDir) {
        this.logDir = logDir;
    }

    public static class Builder {
        private final Context context;
        private String logDirPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogFileExpDays(int days) {
            return this;
        }

        public Builder setMaxDirSize(int size) {
            return this;
        }

        public Builder setPerSize(int size) {
            return this;
        }

        public Builder setBufferDirPath(String path) {
            return this;
        }

        public Builder setLogDirPath(String path) {
            logDirPath = path;
            return this;
        }

        public Builder setCompress(boolean compress) {
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            return this;
        }

        public Builder setLevel(int level) {
            return this;
        }

        public Builder setSubProcessMaxDirSizeRatio(float ratio) {
            return this;
        }

        public VLogConfig build() {
            return new VLogConfig(logDirPath != null ? new File(logDirPath)
                    : new File(context.getFilesDir(), "volc_log/logs"));
        }
    }
}
