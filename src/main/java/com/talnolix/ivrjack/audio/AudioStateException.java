/*
 * Unchecked AudioRuntimeException that NotifyAudioReader throws when setup fails or a read meets a
 * closing state.
 */
package com.talnolix.ivrjack.audio;

public class AudioStateException extends AudioRuntimeException {
    public AudioStateException(String message) {
        super(message);
    }
}
