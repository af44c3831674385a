package com.talnolix.ivrjack.algorithm;

import java.util.Arrays;

/**
 * A growable buffer of 16-bit samples. toArray and drain hand out copies, so the buffer can be
 * cleared and reused while the result is still queued or played.
 */
public class SampleBuffer {
    private short[] samples;
    private int size;

    public SampleBuffer() {
        this(4096);
    }

    public SampleBuffer(int capacity) {
        this.samples = new short[capacity];
    }

    private void reserve(int count) {
        if (size + count > samples.length) {
            samples = Arrays.copyOf(samples, Math.max(samples.length * 2, size + count));
        }
    }

    public void append(short sample) {
        reserve(1);
        samples[size++] = sample;
    }

    public void append(short[] data) {
        reserve(data.length);
        System.arraycopy(data, 0, samples, size, data.length);
        size += data.length;
    }

    public void appendSilence(int count) {
        reserve(count);
        Arrays.fill(samples, size, size + count, (short) 0);
        size += count;
    }

    public void clear() {
        size = 0;
    }

    public int size() {
        return size;
    }

    public short[] toArray() {
        return Arrays.copyOf(samples, size);
    }

    public short[] drain() {
        short[] result = toArray();
        clear();
        return result;
    }
}
