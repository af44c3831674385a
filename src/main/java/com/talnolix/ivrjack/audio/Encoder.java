/*
 * Turns a byte range into samples to play; getName returns a label for the encoding, "1v2" in
 * ToneEncoder.
 */
package com.talnolix.ivrjack.audio;

public interface Encoder {
    String getName();

    short[] encode(byte[] buffer, int offset, int length);
}
