/*
 * Encodes bytes as a sequence of tones, each tone being one 24-entry table appended to a reused
 * buffer. A preamble of high tones comes first. Each byte then gets a low start tone, eight data
 * tones with the least significant bit first (high for 1) and two high stop tones. That makes 11
 * tones per byte, matching the 11-symbol groups SignalDecoder aligns on. The buffer is cleared at
 * every encode, so one instance serves one encode at a time.
 */
package com.talnolix.ivrjack.audio;

import android.os.Build;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.algorithm.SampleBuffer;
import com.talnolix.ivrjack.log.Logger;

public class ToneEncoder implements Encoder {
    private static final Logger LOG = Logger.getLogger("encoder");

    protected static final short[] SINE_TABLE = new short[]{0, 8480, 16383,
            23169, 28377, 31650, 32767, 31650, 28377, 23169, 16383, 8480, 0,
            -8480, -16383, -23169, -28377, -31650, -32767, -31650, -28377,
            -23169, -16383, -8480};
    protected static final short[] FAST_SINE_TABLE = new short[]{0, 16383,
            28377, 32767, 28377, 16383, 0, -16383, -28377, -32767, -28377,
            -16383, 0, 16383, 28377, 32767, 28377, 16383, 0, -16383, -28377,
            -32767, -28377, -16383};

    /**
     * The preamble is 22 tones when the device brand matches one name, and 11 otherwise.
     */
    private static int computePreambleLength() {
        if (Build.BRAND.toLowerCase().equals("meizu"))
            return 22;
        else
            return 11;
    }

    protected static final int PREAMBLE_LENGTH = computePreambleLength();
    protected SampleBuffer buffer;

    public ToneEncoder() {
        super();
        // Reused across calls and cleared at the start of each encode.
        buffer = new SampleBuffer(64 * 1024);
    }

    @Override
    public String getName() {
        return "1v2";
    }

    protected void writeTone(boolean high) {
        buffer.append(high ? FAST_SINE_TABLE : SINE_TABLE);
    }

    public short[] encode(byte[] payload) {
        return encode(payload, 0, payload.length);
    }

    @Override
    public short[] encode(byte[] buffer, int offset, int length) {
        LOG.debug("---> : " + BitUtils.toHex(buffer, offset, length, " "));
        this.buffer.clear();
        // For a 2-byte payload with an 11-tone preamble: 11 + 2 × 11 = 33 tones, or 33 × 24 = 792
        // samples.
        for (int i = 0; i < PREAMBLE_LENGTH; ++i)
            writeTone(true);
        for (int b = 0; b < length; ++b) {
            writeTone(false);
            for (int i = 0; i < 8; ++i)
                writeTone(((buffer[b + offset] >> i) & 1) == 1);
            writeTone(true);
            writeTone(true);
        }
        return this.buffer.drain();
    }
}
