package com.talnolix.ivrjack.audio;

public interface SampleSink {
    void open2();

    void close2();

    /**
     * open2() must come before write2(), and close2() releases the output.
     */
    void write2(short[] samples);
}
