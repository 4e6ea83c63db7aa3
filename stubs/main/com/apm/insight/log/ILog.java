// Stand-in for the APM Insight file log (com.apm.insight.log): one log instance.
package com.apm.insight.log;

import java.util.List;

public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    List<String> getFilesOfAllProcesses(long start, long end);
}
