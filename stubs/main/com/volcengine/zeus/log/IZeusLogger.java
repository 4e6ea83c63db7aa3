// Stand-in for the Zeus plug-in platform's logger interface (com.volcengine.zeus.log.IZeusLogger).
package com.volcengine.zeus.log;

public interface IZeusLogger {
    void e(String tag, String message, Throwable e);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);

    void w(String tag, String message, Throwable e);
}
