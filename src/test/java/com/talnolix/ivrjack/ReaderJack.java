package com.talnolix.ivrjack;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import stub.reader.StandInReader;

/**
 * Plugs the reader stand-in into the audio jack: what an AudioTrack plays reaches the reader, what
 * the reader answers is what an AudioRecord reads. Playing and silence take real time; a reply is
 * read as fast as it is asked for.
 */
@Implements(AudioTrack.class)
public class ReaderJack extends ShadowAudioTrack {
    private static StandInReader reader;

    public static void plug(StandInReader standIn) {
        reader = standIn;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                if (!reader.record(data, offset, size)) {
                    pause(size);
                }
                return size;
            }
        });
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean isBlocking) {
        reader.play(data, offset, size);
        pause(size);
        return size;
    }

    private static void pause(int samples) {
        try {
            Thread.sleep(samples * 1000L / 44100);
        } catch (InterruptedException ignored) {
        }
    }
}
