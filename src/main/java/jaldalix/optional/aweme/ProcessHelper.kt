/*
 * Tells whether the current process is the app's main process and caches the answer. The process
 * name comes from ActivityManager's running-process list, matched by pid. If that lookup throws or
 * finds no match, the name is read from /proc/<pid>/cmdline instead. Errors are logged through
 * TicketGuardManager2 rather than thrown.
 */
package jaldalix.optional.aweme

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

object ProcessHelper {
    // 当前进程是否主进程的缓存值，避免频繁调用
    var cachedMainProcess: Boolean? = null

    private fun getCurProcessName(ctx: Context): String? {
        try {
            val curPid = android.os.Process.myPid()
            val mgr = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (info in mgr.runningAppProcesses) {
                if (info.pid == curPid) {
                    return info.processName
                }
            }
        } catch (e: Exception) {
            logMessage("getCurProcessName error, e=${Log.getStackTraceString(e)}")
        }
        // Reached both when the list has no entry for this pid and when the lookup above threw.
        return getCurProcessNameFromProc()
    }

    private fun getCurProcessNameFromProc(): String? {
        var cmdlineReader: BufferedReader? = null
        try {
            cmdlineReader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/${android.os.Process.myPid()}/cmdline"), "iso-8859-1"
                )
            )
            val processName = StringBuilder()
            var c: Int
            // read returns 0 at the NUL that ends the first cmdline argument and -1 at end of
            // stream, so the loop keeps only the process name; ISO-8859-1 maps each byte to
            // exactly one char.
            while ((cmdlineReader.read().also { c = it }) > 0) {
                processName.append(c.toChar())
            }
            return processName.toString()
        } catch (throwable: Throwable) {
            logMessage("getCurProcessNameFromProc error, e=${Log.getStackTraceString(throwable)}")
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close()
                } catch (e: Exception) {
                    logMessage(
                        "getCurProcessNameFromProc, cmdlineReader.close() error, e=${
                            Log.getStackTraceString(e)
                        }"
                    )
                }
            }
        }
        return null
    }

    private fun logMessage(message: String) {
        TicketGuardManager2.logMessage(message)
    }

    fun Context.isMainProcess(): Boolean {
        if (cachedMainProcess == null) {
            // Double-checked: the second null test stops a thread that waited on the lock from
            // running the lookup again.
            synchronized(this) {
                if (cachedMainProcess == null) {
                    val processName = getCurProcessName(this)
                    logMessage("curProcessName=$processName")
                    // For package com.x.app, the name "com.x.app" gives true, while
                    // "com.x.app:push" and a null name both give false.
                    cachedMainProcess =
                        (processName != null && !processName.contains(":") && processName == this.getPackageName())
                }
            }
        }
        return cachedMainProcess!!
    }
}
