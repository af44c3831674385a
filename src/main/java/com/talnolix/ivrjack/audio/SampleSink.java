package com.talnolix.ivrjack.audio;

public interface SampleSink {
    void open();

    void close();

    /**
     * open() must come before write(), and close() releases the output.
     */
    void write(short[] samples);
}
