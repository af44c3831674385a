/*
 * Checked exception that pairs a message with an int code; AudioService throws it with values from
 * ErrorCodes.
 */
package com.talnolix.ivrjack.audio;

public class AudioCodeException extends Exception {
    private int code;

    public AudioCodeException(int code, String message) {
        super(message);
        this.setCode(code);
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int value) {
        this.code = value;
    }
}
