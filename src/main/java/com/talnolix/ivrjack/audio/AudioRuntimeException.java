/*
 * Unchecked exception base, with or without a message; AudioStateException extends it.
 */
package com.talnolix.ivrjack.audio;

public class AudioRuntimeException extends RuntimeException {
    public AudioRuntimeException() {
        super();
    }

    public AudioRuntimeException(String message) {
        super(message);
    }

}
