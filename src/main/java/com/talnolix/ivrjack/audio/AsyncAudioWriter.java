/*
 * Plays sample buffers through the parent's track from a background thread. open creates the
 * one-slot pending reference and starts AsyncWriterThread, so it must run before any write.
 * writeSamples offers a buffer to that slot, stored only if the slot is empty, then sleeps roughly
 * for the buffer's playing time. drainLoop empties the slot on each pass and writes what it found,
 * then 512 silent samples. close clears running and joins the thread.
 */
package com.talnolix.ivrjack.audio;

import java.util.concurrent.atomic.AtomicReference;

public class AsyncAudioWriter extends AudioTrackWriter {
    private volatile boolean running;
    private AtomicReference pending;
    private Thread writerThread;

    final void drainLoop() {
        short[] silentBuffer = new short[512];
        this.track.play();
        while (running) {
            short[] buf = (short[]) this.pending.getAndSet(null);
            if (buf != null) {
                this.track.write(buf, 0, buf.length);
            }
            this.track.write(silentBuffer, 0, silentBuffer.length);
        }
        this.track.stop();
    }

    @Override
    public void open() {
        super.open();
        this.pending = new AtomicReference();
        this.running = true;
        this.writerThread = new AsyncWriterThread(this);
        this.writerThread.start();
    }

    @Override
    protected void writeSamples(short[] samples) {
        this.pending.compareAndSet(null, samples);
        // Example: 44100 samples give 1000 − 100 = 900 ms of sleep, while an 803-sample buffer
        // gives 18 − 100, so there is no sleep.
        long sleepTime = samples.length * 1000 / 44100 - 100;
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public void close() {
        // The loop stops and the track is stopped before super.close runs.
        this.running = false;
        try {
            this.writerThread.join();
        } catch (InterruptedException e) {
        }
        super.close();
    }
}
