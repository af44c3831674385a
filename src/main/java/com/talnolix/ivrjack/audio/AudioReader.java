package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.log.Logger;

/**
 * Common shape for microphone readers that deliver captured frames to read callers.
 */
public abstract class AudioReader implements SampleSource {
    protected static final Logger logger = Logger.getLogger("reader");

    @Override
    public abstract void open();

    @Override
    public abstract short[] read(int timeout);

    @Override
    public abstract void close();

    /**
     * Receives every raw block read; only the first count samples hold data.
     */
    public interface SampleListener {
        void onSamples(short[] samples, int count);
    }
}
