/*
 * Contract for decoding a byte array into an int result.
 */
package com.talnolix.ivrjack.protocol;

public interface PacketDecoder {
    int decode(byte[] data);
}
