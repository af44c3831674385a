/*
 * Records 44.1 kHz mono 16-bit microphone audio on RecordingReaderThread in 512-sample blocks.
 * Every block goes to the listener, if one is set. While detectionEnabled is on, blocks also run
 * through processSamples, and each finished frame longer than 512 samples goes on a queue that
 * read polls. An empty array on the queue is a cancel marker, added by close and by flush.
 * AudioService drives the reader through clearQueue and setDetectionEnabled around each recording.
 */
package com.talnolix.ivrjack.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.talnolix.ivrjack.algorithm.SampleBuffer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueueAudioReader extends AudioReader {

    private AudioRecord recorder;
    private Thread readerThread;
    private volatile boolean running;
    /**
     * LinkedBlockingQueue with no capacity bound, so put in flushBuffer does not block the capture
     * thread.
     */
    private BlockingQueue queue;
    private SampleListener listener;
    private boolean active;
    private int silenceCount;
    /**
     * Volatile because it is set from the caller's thread while readLoop reads it on every block.
     */
    private volatile boolean detectionEnabled;
    private boolean lastSignPositive = false;
    private boolean silent = false;
    private int signRunLength = 0;
    private SampleBuffer buffer;

    public QueueAudioReader() {
        this.queue = new LinkedBlockingQueue();
        this.buffer = new SampleBuffer();
    }

    // collects loud samples into a frame; a long run without sign change or a quiet tail ends the frame
    private void processSamples(short[] samples, int count) {
        for (int index = 0; index < count; ++index) {
            boolean positive = samples[index] > 0;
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
                    this.buffer.append(samples[index]);
                    if (Math.abs(samples[index]) > 4095) {
                        this.silenceCount = 0;
                    } else if (++this.silenceCount >= 256) {
                        this.buffer.appendSilence(256);
                        this.flushBuffer();
                    }
                } else if (Math.abs(samples[index]) > 4095) {
                    this.active = true;
                    this.buffer.append(samples[index]);
                }
            }
        }

    }

    final void readLoop() {
        short[] data = new short[512];
        while (this.running) {
            int readSize = this.recorder.read(data, 0, data.length);
            if (this.detectionEnabled) {
                this.processSamples(data, readSize);
                // Rechecked after processing, so a frame still in progress when detection is
                // switched off during this block is flushed at once.
                if (!this.detectionEnabled) {
                    this.flushBuffer();
                }
            } else if (this.active) {
                // Switched off while this block was read: the partial frame is flushed too, so it
                // cannot prefix the frame of the next read.
                this.flushBuffer();
            }

            // The listener gets the same array every time, overwritten by the next block, so
            // samples it keeps must be copied before it returns.
            SampleListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onSamples(data, readSize);
            }
        }

    }

    private void flushBuffer() {
        // Frames of 512 samples or fewer are dropped; either way the detector state is reset for
        // the next frame.
        if (this.buffer.size() > 512) {
            short[] processedData = this.buffer.toArray();

            try {
                this.queue.put(processedData);
            } catch (InterruptedException ignored) {
            }
        }

        this.active = false;
        this.silenceCount = 0;
        this.buffer.clear();
    }

    @Override
    public void open() {
        // A non-null recorder means an earlier open succeeded; close sets it back to null.
        if (this.recorder != null) {
            throw new RuntimeException("AudioReader should not be opened twice.");
        } else {
            int bufferSize = AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            this.recorder.startRecording();
            // On failure the recorder is released and set back to null, so open can be called
            // again.
            if (this.recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                this.recorder.release();
                this.recorder = null;
                throw new RuntimeException("AudioReader cannot startRecording.");
            } else {
                this.running = true;
                this.readerThread = new RecordingReaderThread(this);
                this.readerThread.start();
                logger.debug("reader open");
            }
        }
    }

    public void setListener(SampleListener listener) {
        this.listener = listener;
    }

    public void setDetectionEnabled(boolean enabled) {
        this.detectionEnabled = enabled;
    }

    @Override
    public short[] read(int timeout) {
        short[] result = null;

        try {
            // Returns null on timeout and also when the calling thread is interrupted.
            result = (short[]) this.queue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }

        return result;
    }

    @Override
    public void close() {
        if (this.recorder != null) {
            this.running = false;

            try {
                // The empty array wakes any blocked read, which returns it as the cancel marker.
                this.queue.put(new short[0]);
            } catch (InterruptedException ignored) {
            }

            try {
                this.readerThread.join();
            } catch (InterruptedException ignored) {
            }

            // Stopped only after the join, so readLoop no longer reads from the recorder.
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            logger.debug("reader close");
        }
    }

    /**
     * Also discards a cancel marker left by close or flush.
     */
    public void clearQueue() {
        this.queue.clear();
    }

    @Override
    public void flush() {
        // Only during detection: the marker makes a waiting read return an empty array, which
        // AudioService reports as ERROR_CANCELLED.
        if (this.detectionEnabled) {
            try {
                this.queue.put(new short[0]);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
