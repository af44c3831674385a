/*
 * Prints only the message to standard output, without level or tag, then any throwable's stack
 * trace.
 */
package com.talnolix.ivrjack.log;

public class ConsoleAppender extends Appender {

    @Override
    public void write(int level, String tag, String message, Throwable throwable) {
        System.out.println(message);
        if (throwable != null)
            throwable.printStackTrace();
    }
}
