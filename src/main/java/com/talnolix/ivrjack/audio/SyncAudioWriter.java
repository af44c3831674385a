/*
 * Writes sample buffers to the parent's track through SyncWriterThread and blocks each caller
 * until its buffer is written. It uses the same handoff as BufferedAudioWriter: pendingData under
 * lock, 512-sample pieces, a notify when done, and silence between buffers. In addition, state
 * makes a second open, or a close without an open, throw. runState rejects a second writeSamples
 * while one is still waiting.
 */
package com.talnolix.ivrjack.audio;

public class SyncAudioWriter extends AudioTrackWriter {

    private final Object lock = new Object();
    private final short[] silence = new short[512];
    private OpenState state = OpenState.Closed;
    /**
     * Running only while a writeSamples call waits for its buffer; read and written only under
     * lock.
     */
    private RunState runState = RunState.Stopped;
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
            this.track.write(this.silence, 0, this.silence.length);
        }
    }

    /**
     * open and close synchronize on the writer itself rather than on lock, so they do not block
     * runLoop.
     */
    @Override
    public synchronized void open() {
        if (this.state != OpenState.Closed) {
            throw new AudioInitException("open() called on opened state.");
        } else {
            super.open();
            this.accepting = true;
            // Starts each open with nothing pending, so the new thread has no buffer to write at
            // first.
            this.pendingData = null;
            this.writerThread = new SyncWriterThread(this);
            this.writerThread.start();
            // Changed only after the thread has started; if super.open throws, state stays Closed.
            this.state = OpenState.Opened;
            LOG.debug("writer open");
        }
    }

    @Override
    protected void writeSamples(short[] samples) {
        synchronized (this.lock) {
            if (!this.accepting) {
                throw new AudioInitException("write() called on closing state.");
            } else if (this.runState == RunState.Running) {
                throw new AudioInitException("write() called on running state.");
            } else {
                this.runState = RunState.Running;
                this.pendingData = samples;
                // The wait releases the lock so runLoop can take the data. runLoop's notify, after
                // it has cleared pendingData, ends the wait; any other wake-up waits again.
                while (this.pendingData != null) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                // Goes back to Stopped before the closing check, so the throw below never leaves
                // it Running.
                this.runState = RunState.Stopped;
                if (!this.accepting) {
                    throw new AudioInitException("write() called on closing state.");
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        if (this.state != OpenState.Opened) {
            throw new AudioInitException("close() called on closed state.");
        } else {
            // Stopping the loop and joining the thread happen before super.close, so the loop is
            // no longer writing to the track when it closes.
            this.accepting = false;
            try {
                this.writerThread.join();
            } catch (InterruptedException e) {
            }
            super.close();
            this.state = OpenState.Closed;
            LOG.debug("writer close");
        }
    }

    protected enum RunState {
        Running,
        Stopped
    }

    protected enum OpenState {
        Opened,
        Closed
    }
}
