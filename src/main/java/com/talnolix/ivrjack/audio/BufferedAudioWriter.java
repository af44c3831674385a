/*
 * Feeds sample buffers to the parent's track through BufferedWriterThread and blocks each caller
 * until its buffer has been written. writeSamples puts the buffer in pendingData and waits on
 * lock. runLoop writes the buffer in 512-sample pieces, clears it and notifies, and writes 512
 * silent samples between buffers. close clears accepting, which cuts a buffer short after its
 * current piece and lets the loop stop the track.
 */
package com.talnolix.ivrjack.audio;

public class BufferedAudioWriter extends AudioTrackWriter {
    private final Object lock = new Object();
    private final short[] silence = new short[512];
    private volatile boolean accepting;
    private short[] pendingData;
    private Thread writerThread;

    final void runLoop() {
        this.track.play();
        while (true) {
            boolean keepRunning;
            synchronized (this.lock) {
                if (this.pendingData != null) {
                    for (int offset = 0; offset < this.pendingData.length; offset += 512) {
                        // Each piece is at most 512 samples: an 803-sample buffer goes out as 512
                        // and then 291.
                        this.track.write(this.pendingData, offset, this.pendingData.length - offset < 512 ? this.pendingData.length - offset : 512);
                        if (!this.accepting) {
                            break;
                        }
                    }
                    this.pendingData = null;
                    this.lock.notify();
                }
                keepRunning = this.accepting;
            }
            if (!keepRunning) {
                this.track.stop();
                return;
            }
            // Written outside the lock, so writeSamples can place the next buffer in the meantime.
            this.track.write(this.silence, 0, this.silence.length);
        }
    }

    @Override
    public void open() {
        super.open();
        this.accepting = true;
        this.writerThread = new BufferedWriterThread(this);
        this.writerThread.start();
        LOG.debug("writer open");
    }

    @Override
    protected void writeSamples(short[] samples) {
        synchronized (this.lock) {
            if (!this.accepting) {
                throw new AudioInitException("write() called on closing state.");
            } else {
                this.pendingData = samples;
                while (this.pendingData != null) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                // Reached once the loop has cleared pendingData; if close began meanwhile, the
                // buffer may have been cut short and the caller gets an exception.
                if (!this.accepting) {
                    throw new AudioInitException("write() called on closing state.");
                }
            }
        }
    }

    @Override
    public void close() {
        // The thread is joined before super.close, so the track is closed only after the loop
        // exits.
        this.accepting = false;
        try {
            this.writerThread.join();
        } catch (InterruptedException ignored) {
        }
        super.close();
        LOG.debug("writer close");
    }
}
