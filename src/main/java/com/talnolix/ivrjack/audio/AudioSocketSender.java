/*
 * Packs a slice of 16-bit samples into bytes, high byte first, so sample 0x1234 becomes 0x12,
 * 0x34. It then starts a new SocketSendTask thread per call, so send returns without waiting for
 * the network.
 */
package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.log.Logger;

public final class AudioSocketSender {
    static final Logger LOG = Logger.getLogger("socket");

    public static void send(short[] samples, int start, int length) {
        byte[] data = new byte[length * 2];
        for (int i = 0; i < length; ++i) {
            data[i * 2 + 0] = (byte) (samples[i + start] >>> 8);
            data[i * 2 + 1] = (byte) samples[i + start];
        }
        SocketSendTask task = new SocketSendTask(data);
        task.start();
    }
}
