/*
 * Plays each block synchronously: it starts the track, writes the samples, sleeps until the
 * block's play time at 44100 Hz has passed since writing began, and then stops the track.
 */
package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.algorithm.Stopwatch;

public class SpeakerWriter extends AudioTrackWriter {
    @Override
    public void writeSamples(short[] samples) {
        track.play();
        Stopwatch stopwatch = Stopwatch.start();
        track.write(samples, 0, samples.length);
        // Integer milliseconds, truncated: 4410 samples give 100 ms, so a write that took 30 ms is
        // followed by a 70 ms sleep.
        long millis = (samples.length * 1000) / 44100;
        if (stopwatch.elapsedMillis() < millis) {
            try {
                Thread.sleep(millis - stopwatch.elapsedMillis());
            } catch (InterruptedException e) {
            }
        }
        track.stop();
    }
}
