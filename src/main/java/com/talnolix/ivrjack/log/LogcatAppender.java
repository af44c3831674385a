/*
 * Sends each log record to Android logcat, picking the Log method from the level and passing the
 * tag and throwable through unchanged.
 */
package com.talnolix.ivrjack.log;

import android.util.Log;

public class LogcatAppender extends Appender {

    @Override
    public void write(int level, String tag, String message,
                      Throwable throwable) {
        switch(level) {
            case Log.VERBOSE:
                Log.v(tag, message, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, message, throwable);
                break;
            case Log.INFO:
                Log.i(tag, message, throwable);
                break;
            case Log.WARN:
                Log.w(tag, message, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, message, throwable);
                break;
            // Levels outside VERBOSE..ERROR, such as Log.ASSERT (7), are written as verbose.
            default:
                Log.v(tag, message, throwable);
                break;
        }
    }

}
