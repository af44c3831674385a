/*
 * Reads System.nanoTime once at start and reports whole milliseconds since, truncating: 1,999,999
 * ns elapsed gives 1.
 */
package com.talnolix.ivrjack.algorithm;

/**
 * Measures the time since start().
 */
public final class Stopwatch {
    private final long startNanos;

    private Stopwatch() {
        this.startNanos = System.nanoTime();
    }

    public static Stopwatch start() {
        return new Stopwatch();
    }

    public long elapsedMillis() {
        return (System.nanoTime() - startNanos) / 1000000L;
    }
}
