/*
 * Turns a block of received samples into payload bytes; both devices treat a null result as failed
 * communication, -303.
 */
package com.talnolix.ivrjack.audio;

/**
 * 音频解码器
 */
public interface Decoder {
    byte[] decode(short[] buffer);
}
