// Stand-in for the Zeus plug-in platform's log hub (com.volcengine.zeus.log): the host installs its
// logger here.
package com.volcengine.zeus.log;

public class ZeusLogger {
    private static volatile IZeusLogger logger;

    public static void setLogger(IZeusLogger zeusLogger) {
        logger = zeusLogger;
    }

}
