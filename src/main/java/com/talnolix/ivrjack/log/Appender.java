/*
 * Base type for log outputs: open and close do nothing by default, and subclasses must implement
 * write.
 */
package com.talnolix.ivrjack.log;

public abstract class Appender {

    public void open() {
    }

    public abstract void write(int level, String tag, String message,
                               Throwable throwable);

    public void close() {
    }

}
