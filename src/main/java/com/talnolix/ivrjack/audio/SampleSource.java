/*
 * Pull side of the audio path; the devices call read with a wait in milliseconds and treat a null
 * result as a timeout.
 */
package com.talnolix.ivrjack.audio;

public interface SampleSource {
    void open();

    short[] read(int millis);

    void close();

    void flush();
}
