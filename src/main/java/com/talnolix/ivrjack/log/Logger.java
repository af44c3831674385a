/*
 * Tagged logger that formats messages and sends them to a static appender list shared by every
 * instance. The enabled flag and the minimum level are global as well, and the list starts with
 * one ConsoleAppender. openAll() and closeAll() call open or close on each appender in list order.
 * Every level method funnels into log(), which filters the record and then writes it to each
 * appender.
 */
package com.talnolix.ivrjack.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Logger {
    private static final String TAG = "carwash";
    private String tag;

    public static boolean enabled = true;
    public static int level = Log.VERBOSE;

    private static List appenders = new ArrayList();

    static {
        appenders.add(new ConsoleAppender());
    }

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static void openAll() {
        Iterator it = appenders.iterator();
        while (it.hasNext()) {
            Appender appender = (Appender) it.next();
            appender.open();
        }
    }

    private void log(int level, String format, Throwable throwable,
                     Object... params) {
        // Records below the global threshold are dropped: with level set to Log.INFO (4), a debug
        // call (3) returns here while warn (5) passes.
        if (!Logger.enabled || (Logger.level > level))
            return;

        Iterator iterator = appenders.iterator();
        while (iterator.hasNext()) {
            Appender a = (Appender) iterator.next();
            // The message is formatted again for each appender. If the format and the arguments do
            // not match, String.format throws before the appender is reached.
            a.write(level, tag, String.format(format, params), throwable);
        }
    }

    public static void closeAll() {
        Iterator it = appenders.iterator();
        while (it.hasNext()) {
            Appender appender = (Appender) it.next();
            appender.close();
        }
    }

    public void verbose(String format, Throwable throwable, Object... params) {
        log(Log.VERBOSE, format, throwable, params);
    }

    public void verbose(String format, Object... params) {
        verbose(format, null, params);
    }

    public void debug(String format, Throwable throwable, Object... params) {
        log(Log.DEBUG, format, throwable, params);
    }

    public void debug(String format, Object... params) {
        debug(format, null, params);
    }

    public void info(String format, Throwable throwable, Object... params) {
        log(Log.INFO, format, throwable, params);
    }

    public void info(String format, Object... params) {
        info(format, null, params);
    }

    public void warn(String format, Throwable throwable, Object... params) {
        log(Log.WARN, format, throwable, params);
    }

    public void warn(String format, Object... params) {
        warn(format, null, params);
    }

    public void error(String format, Throwable throwable, Object... params) {
        log(Log.ERROR, format, throwable, params);
    }

    public void error(String format, Object... params) {
        error(format, null, params);
    }

    public void e(String message) {
        // Passing the text as the %s argument prints any % characters in it literally instead of
        // reading them as format specifiers.
        error("%s", message);
    }

}
