/*
 * Audio device that guards communication with a ReentrantLock and an opened flag instead of a
 * state machine. open and close set the flag, and subclasses wrap each session in lock() and
 * unlock() around write and read. write and read map stream errors, timeouts and decode failures
 * to AudioCodeException codes. The check methods validate reply lengths and a two-byte status. The
 * encoder and decoder are injected, while the sink and source are fixed.
 */
package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.log.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedAudioDevice implements AudioDevice {
    protected static final Logger LOG = Logger.getLogger("audio device");

    /**
     * Reentrant, so the owning thread can take it again; each successful lock() then needs its own
     * unlock().
     */
    protected final Lock lock = new ReentrantLock();
    protected boolean opened;
    protected SampleSink sink;
    protected SampleSource source;
    protected Encoder encoder;
    protected Decoder decoder;

    public LockedAudioDevice(Encoder encoder, Decoder decoder) {
        super();
        sink = new BufferedAudioWriter();
        source = new NotifyAudioReader();
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @Override
    public void open() {
        Logger.openAll();
        sink.open();
        try {
            source.open();
        } catch (RuntimeException e) {
            // The sink is closed again, so a failed open leaves no writer running.
            sink.close();
            throw e;
        }
        // Set only after both streams opened, so lock() refuses a half-opened device.
        opened = true;
        LOG.debug("device open");
    }

    protected void checkLength(int got, int expect) throws AudioCodeException {
        if (got != expect)
            throw new AudioCodeException(ErrorCodes.ERROR_LENGTH, String.format(
                    "error len: %d, expected len: %d", got, expect));
    }

    protected void checkMinLength(int got, int min) throws AudioCodeException {
        if (got < min)
            throw new AudioCodeException(ErrorCodes.ERROR_LENGTH, String.format(
                    "error len: %d, at least len: %d", got, min));
    }

    protected void checkStatus(byte[] status) throws AudioCodeException {
        // Both status bytes must be zero, e.g. {0x90, 0x00} fails with "device failed with status:
        // 9000"; an array shorter than two throws ArrayIndexOutOfBoundsException.
        if (status[0] != 0 || status[1] != 0)
            throw new AudioCodeException(ErrorCodes.ERROR_DEVICE_FAILED, String.format(
                    "device failed with status: %02X%02X", status[0], status[1]));
    }

    protected void lock() throws AudioCodeException {
        // tryLock never waits: if another thread holds the lock the caller gets ERROR_BUSY at
        // once; on success the caller owns the lock and must call unlock().
        if (lock.tryLock())
            if (opened)
                return;
            else {
                // Released before throwing so a closed device does not leave the lock held.
                lock.unlock();
                throw new AudioCodeException(ErrorCodes.ERROR_DEVICE_NOT_OPEN, "device not opened");
            }
        else
            throw new AudioCodeException(ErrorCodes.ERROR_BUSY, "device busy");
    }

    protected void unlock() {
        lock.unlock();
    }

    protected void write(byte[] payload) throws AudioCodeException {
        try {
            short[] samples = encoder.encode(payload, 0, payload.length);
            sink.write(samples);
        } catch (AudioInitException e) {
            // Output setup failures from encoding or playback become -206.
            throw new AudioCodeException(-206, e.getMessage());
        }
    }

    protected byte[] read(int millis) throws AudioCodeException {
        short[] samples;
        try {
            samples = source.read(millis);
        } catch (AudioStateException e) {
            // A source state failure becomes -206; unlike AbstractAudioDevice, an empty block is
            // passed on to the decoder.
            throw new AudioCodeException(-206, e.getMessage());
        }
        if (samples == null)
            throw new AudioCodeException(ErrorCodes.ERROR_TIMEOUT, "communicate timeout");
        byte[] payload = decoder.decode(samples);
        if (payload == null)
            throw new AudioCodeException(-303, "communicate failed");
        return payload;
    }

    @Override
    public void close() {
        sink.close();
        source.close();
        Logger.closeAll();
        // Cleared last, so a later lock() reports not opened.
        opened = false;
        LOG.debug("device close");
    }

    @Override
    public abstract void detect() throws AudioCodeException;
}
