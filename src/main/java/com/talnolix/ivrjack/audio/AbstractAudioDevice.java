/*
 * Drives one audio link through a state machine held in state and guarded by stateLock. open
 * brings up the sink and then the source, and lock and unlock bracket a communication session.
 * write encodes bytes and plays them through the sink, while read pulls samples from the source
 * and decodes them. lock succeeds only from Opened and close only from Opened or Running, so calls
 * go open, lock, write/read, unlock, close. A close during a session moves to Cancelling, so
 * pending write and read calls fail with -206, and it waits for unlock before releasing the
 * streams.
 */
package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.log.Logger;

public abstract class AbstractAudioDevice implements AudioDevice {
    protected static final Logger LOG = Logger.getLogger("AudioDevice");

    /**
     * open moves Closed to Opening to Opened; lock and unlock move between Opened and Running;
     * close passes through Closing (from Opened) or Cancelling (from Running) back to Closed.
     */
    protected enum DeviceState {
        Closed, Closing, Opened, Opening, Running, Cancelling
    }

    /**
     * Every state change happens inside this monitor; write, read and the test after close's first
     * block read state without taking it.
     */
    protected final Object stateLock = new Object();
    protected DeviceState state = DeviceState.Closed;

    protected SampleSink sink ;
    protected SampleSource source ;
    protected Encoder encoder;
    protected SignalDecoder decoder ;

    /**
     * Fills the protected fields with default components, which subclasses can replace before
     * open.
     */
    protected AbstractAudioDevice(){
        sink = new AsyncAudioWriter();
        source = new NotifyAudioReader();
        encoder = new WaveEncoder();
        decoder = new SignalDecoder();
    }

    @Override
    public void open() {
        synchronized (stateLock) {
            // Only a Closed device may open; a second concurrent open sees Opening and gets a
            // StateException.
            if (state != DeviceState.Closed)
                throw new StateException(state, "open");
            // Opening is claimed before the slow stream setup, so a lock() during setup reports
            // not opened.
            state = DeviceState.Opening;
        }
        Logger.openAll();
        sink.open();
        try {
            source.open();
        } catch (RuntimeException e) {
            // The sink is closed again and the device is back to Closed, so open can be retried.
            sink.close();
            synchronized (stateLock) {
                state = DeviceState.Closed;
            }
            throw e;
        }
        // Opened is set only after both streams are up, and it is the only state lock() accepts.
        synchronized (stateLock) {
            state = DeviceState.Opened;
        }
    }

    public void write(byte[] buffer) throws AudioCodeException {
        write(buffer, 0, buffer.length);
    }

    public void write(byte[] buffer, int offset, int length)
            throws AudioCodeException {
        short[] samples = encoder.encode(buffer, offset, length);
        sink.write(samples);

        // Checked after the samples were handed to the sink, so a close() that arrived during
        // playback surfaces as -206 and the caller ends its session.
        if (state == DeviceState.Cancelling)
            throw new AudioCodeException(-206, "closing");
    }

    public byte[] read(int millis) throws AudioCodeException {
        short[] samples = source.read(millis);
        // Cancellation is checked before the null test, so a close during the wait is reported as
        // closing rather than as a timeout.
        if (state == DeviceState.Cancelling)
            throw new AudioCodeException(-206, "closing");

        if (samples == null)
            throw new AudioCodeException(ErrorCodes.ERROR_TIMEOUT, "timeout");

        // An empty sample block is treated the same as cancellation.
        if (samples.length == 0)
            throw new AudioCodeException(-206, "closing");

        byte[] buffer = decoder.decode(samples);
        if (buffer == null) {
            throw new AudioCodeException(-303, "communicate failed");
        }
        return buffer;
    }

    @Override
    public void close() {
        synchronized (stateLock) {
            // Only Opened or Running may close; a second close while the first is still Closing or
            // Cancelling gets a StateException.
            if (!(state == DeviceState.Opened || state == DeviceState.Running))
                throw new StateException(state, "close");
            // Running becomes Cancelling and Opened becomes Closing; after the first assignment
            // the second test is false, so only one branch applies.
            if (state == DeviceState.Running)
                state = DeviceState.Cancelling;
            if (state == DeviceState.Opened)
                state = DeviceState.Closing;
        }
        if (state != DeviceState.Closing) {
            // Spins until the communicating thread calls unlock() and the state returns to Opened,
            // which it may already have done since the block above.
            while (true) {
                synchronized (stateLock) {
                    if (state == DeviceState.Opened) {
                        // Claiming Closing inside the monitor keeps a new lock() from starting a
                        // session between unlock and the stream teardown, because lock rejects
                        // Closing.
                        state = DeviceState.Closing;
                        break;
                    }
                }
            }
        }
        sink.close();
        source.close();

        Logger.closeAll();

        synchronized (stateLock) {
            // Closed lets open() run again.
            state = DeviceState.Closed;
        }
    }

    /**
     * 设备加锁，进入工作状态
     * <p>
     * 临界区通信，不可重入
     *
     * @throws AudioCodeException
     */
    public void lock() throws AudioCodeException {
        synchronized (stateLock) {
            // Not reentrant: a second lock(), even from the same thread, sees Running and gets
            // ERROR_BUSY instead of blocking.
            if (state == DeviceState.Running)
                throw new AudioCodeException(ErrorCodes.ERROR_BUSY, "busy");

            if (state == DeviceState.Closed || state == DeviceState.Opening)
                throw new AudioCodeException(ErrorCodes.ERROR_DEVICE_NOT_OPEN, "not opened");

            if (state == DeviceState.Cancelling || state == DeviceState.Closing)
                throw new AudioCodeException(-206, "closing");

            // The tests above cover the other five states, so only Opened moves to Running here.
            if (state == DeviceState.Opened)
                state = DeviceState.Running;
            else
                throw new StateException(state, "lock");
        }
    }

    /**
     * 设备解锁，退出工作状态
     * <p>
     * 临界区通信，不可重入
     */
    public void unlock() {
        synchronized (stateLock) {
            // Cancelling also returns to Opened, which is the state close() spins on before it
            // tears the streams down.
            if (state == DeviceState.Running || state == DeviceState.Cancelling)
                state = DeviceState.Opened;
            else
                throw new StateException(state, "unlock");
        }
    }

    @Override
    public abstract void detect();

    /**
     * Thrown for calls made in the wrong state, as opposed to AudioCodeException for communication
     * results; getState tells the catcher which state refused, e.g. open() on an Opened device
     * gives "open from error status: Opened".
     */
    static class StateException extends RuntimeException {
        private DeviceState state;

        public StateException(DeviceState state, String message) {
            super(message + " from error status: " + state);
            this.state = state;

        }

        public DeviceState getState() {
            return state;
        }
    }
}
