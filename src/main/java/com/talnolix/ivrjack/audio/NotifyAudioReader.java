/*
 * Records 44.1 kHz mono 16-bit microphone audio on NotifyReaderThread in 512-sample blocks. Each
 * block goes to SpeechDetector while read has readPending set; otherwise the detector is reset. A
 * completed frame is stored in readyBuffer, and lock is notified to wake the read waiting there.
 * readPending, readyBuffer and the detector are used only under lock. close clears running, joins
 * the thread, and then stops and releases the recorder.
 */
package com.talnolix.ivrjack.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.talnolix.ivrjack.algorithm.SampleBuffer;

/**
 * Detects frames only while a read call is waiting, and hands each frame directly to that caller.
 */
public class NotifyAudioReader extends AudioReader {
    private final Object lock = new Object();
    private AudioRecord recorder;
    private Thread readerThread;
    private boolean running;
    private SpeechDetector detector = new SpeechDetector();
    /**
     * Set by read for the length of its wait, and cleared in its finally block even when it
     * throws.
     */
    private boolean readPending;
    private short[] readyBuffer;

    final void readLoop() {
        short[] buffer = new short[512];
        while (true) {
            // The blocking recorder read happens outside the lock, so read can take the lock
            // between blocks; a negative error count makes processSamples do nothing.
            int readCount = this.recorder.read(buffer, 0, buffer.length);
            synchronized (this.lock) {
                if (this.readPending) {
                    this.detector.processSamples(buffer, readCount);
                } else {
                    this.detector.reset();
                }
                // Checked after each block, so close waits up to one block. The notify wakes a
                // waiting read so it can see the closing state.
                if (!this.running) {
                    this.lock.notify();
                    return;
                }
            }
        }
    }

    @Override
    public void open() {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // An uninitialized recorder is released and dropped before the throw.
        if (this.recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            this.recorder.release();
            this.recorder = null;
            throw new AudioStateException("AudioRecord init failed.");
        } else {
            this.recorder.startRecording();
            // On failure the recorder is released before throwing.
            if (this.recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                this.recorder.release();
                this.recorder = null;
                throw new AudioStateException("AudioReader startRecording failed.");
            } else {
                this.running = true;
                this.readerThread = new NotifyReaderThread(this);
                this.readerThread.start();
                logger.debug("reader open");
            }
        }
    }

    /**
     * A frame already in readyBuffer is taken without waiting. A timeout of 0 waits without limit,
     * as Object.wait does, and a timed-out wait yields null. A wake-up caused by close throws
     * instead of returning.
     */
    @Override
    public short[] read(int timeout) {
        synchronized (this.lock) {
            short[] result;
            try {
                this.readPending = true;
                if (!this.running) {
                    throw new AudioStateException("read() called on closing state.");
                }
                if (this.readyBuffer == null) {
                    try {
                        this.lock.wait(timeout);
                    } catch (InterruptedException ignored) {
                    }
                }
                // Cleared so the same frame is never returned twice.
                result = this.readyBuffer;
                this.readyBuffer = null;
                if (!this.running) {
                    throw new AudioStateException("read() called on closing state.");
                }
            } finally {
                this.readPending = false;
            }
            return result;
        }
    }

    @Override
    public void close() {
        // The recorder is stopped only after the join, so readLoop is no longer reading from it.
        this.running = false;
        try {
            this.readerThread.join();
        } catch (InterruptedException ignored) {
        }
        this.recorder.stop();
        this.recorder.release();
        this.recorder = null;
        logger.debug("reader close");
    }

    @Override
    public void flush() {
    }

    /**
     * Splits audio into frames. A frame starts at a sample louder than 4095 and collects every
     * sample after it. It ends after 256 quiet samples in a row, padded by appendSilence(256), or
     * when 128 samples in a row keep the same sign. That same-sign run marks silence until the
     * sign changes again.
     */
    private class SpeechDetector {
        private final int maxFrame = 512;
        private final int loudThreshold = 4095;
        private final int flushLength = 256;
        private final int signFlipLimit = 128;
        private boolean active;
        private int silenceCount;
        private boolean lastSignPositive;
        private boolean silent;
        private int signRunLength;
        private SampleBuffer buffer;

        private SpeechDetector() {
            this.buffer = new SampleBuffer();
        }

        /**
         * Only frames longer than 512 samples are published: 500 buffered samples are dropped,
         * while 513 are stored and wake the waiting read. notify is allowed here because
         * processSamples runs inside readLoop's synchronized block.
         */
        private void flushBuffer() {
            if (this.buffer.size() > 512) {
                NotifyAudioReader.this.readyBuffer = this.buffer.toArray();
                NotifyAudioReader.this.lock.notify();
            }
            this.active = false;
            this.silenceCount = 0;
            this.buffer.clear();
        }

        /**
         * Resets the detector state and drops a partial frame, so it cannot prefix the next one.
         */
        public void reset() {
            this.buffer.clear();
            this.active = false;
            this.silenceCount = 0;
            this.lastSignPositive = false;
            this.silent = false;
            this.signRunLength = 0;
        }

        public void processSamples(short[] samples, int count) {
            for (int i = 0; i < count; ++i) {
                // Zero counts as not positive, so a run of zeros also builds up signRunLength.
                boolean positive = samples[i] > 0;
                if (positive ^ this.lastSignPositive) {
                    this.silent = false;
                    this.lastSignPositive = !this.lastSignPositive;
                    this.signRunLength = 0;
                } else if (++this.signRunLength >= 128) {
                    this.silent = true;
                    if (this.active) {
                        this.flushBuffer();
                    }
                }
                if (!this.silent) {
                    if (this.active) {
                        this.buffer.append(samples[i]);
                        if (Math.abs(samples[i]) > 4095) {
                            this.silenceCount = 0;
                        } else if (++this.silenceCount >= 256) {
                            this.buffer.appendSilence(256);
                            this.flushBuffer();
                        }
                    } else if (Math.abs(samples[i]) > 4095) {
                        this.active = true;
                        this.buffer.append(samples[i]);
                    }
                }
            }
        }
    }
}
