/*
 * Base sink that plays 16-bit mono samples at 44100 Hz through a streaming AudioTrack. open builds
 * the track with the minimum buffer size, write pads short blocks up to that size, and subclasses
 * decide how the samples reach the track. close must follow open, since it releases the track.
 */
package com.talnolix.ivrjack.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.talnolix.ivrjack.log.Logger;

public abstract class AudioTrackWriter implements SampleSink {
    protected static final Logger LOG = Logger.getLogger("writer");

    protected AudioTrack track;
    protected int bufferSize;

    @Override
    public void open() {
        // Minimum size in bytes for this format; write uses half of it as a sample count.
        bufferSize = AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
        // A bad configuration leaves the track uninitialized rather than throwing, so the state is
        // checked here.
        if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            throw new AudioInitException("AudioTrack init failed.");
        }
        track.setStereoVolume(1, 1);
    }

    protected abstract void writeSamples(short[] samples);

    @Override
    public void close() {
        // Only valid after open(); track is null afterwards.
        track.release();
        track = null;
    }

    @Override
    public void write(short[] samples) {
        // Short blocks are zero-padded to one minimum buffer: bufferSize 3528 bytes gives 1764
        // samples, so a 1000-sample block gains 764 zeros at its end; longer blocks pass
        // unchanged.
        if (samples.length < bufferSize / 2) {
            short[] buffer = new short[bufferSize / 2];
            System.arraycopy(samples, 0, buffer, 0, samples.length);
            samples = buffer;
        }
        writeSamples(samples);
    }
}
