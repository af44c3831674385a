/*
 * Raised when an audio output cannot be set up, as AudioTrackWriter.open does;
 * LockedAudioDevice.write turns it into code -206.
 */
package com.talnolix.ivrjack.audio;

public class AudioInitException extends AudioRuntimeException {

    public AudioInitException(String message) {
        super(message);
    }
}
